/*
 * Holds resume data for MutexOwner.resumeUnlock. invokeSuspend stores the data, sets label's top
 * bit and calls resumeUnlock again with itself.
 */
package pellevan.saypromo.core

import kotlinx.coroutines.sync.Mutex

internal class MutexUnlockContinuation(
    private val owner: MutexOwner,
) {
    var result: Any? = null
    var label: Int = 0
    lateinit var mutex: Mutex

    fun invokeSuspend(data: Any?): Any? {
        this.result = data
        this.label = this.label or Int.MIN_VALUE
        return owner.resumeUnlock(continuation = this)
    }
}
