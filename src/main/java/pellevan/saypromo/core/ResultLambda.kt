/*
 * Callable wrapper that ignores its scope and returns the owner's CPU info.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.CoroutineScope

internal class ResultLambda(private val owner: CpuInfoProvider) {
    suspend operator fun invoke(scope: CoroutineScope) = owner.buildCpuInfo()
}
