/*
 * Holds resume data for EmulatorDetector.loadInfo. invokeSuspend stores the result, sets label's
 * top bit and calls loadInfo again with itself.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.sync.Mutex

internal class MutexLockContinuation(
    private val owner: EmulatorDetector,
) {
    var result: Any? = null
    var label: Int = 0
    lateinit var mutex: Mutex

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return owner.loadInfo(continuation = this)
    }
}
