/*
 * Scope built from a parent context plus a SupervisorJob, so one failing child does not cancel the
 * others.
 */
package pellevan.saypromo.core

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

internal class CoroutineScopeHolder(parentContext: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = parentContext + SupervisorJob()
}
