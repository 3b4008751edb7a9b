/*
 * Continuation that resumes RemoteConfigRepository.fetchConfig, keeping the resume result and a
 * state word between calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package auth.toolkit

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(
    private val outer: RemoteConfigRepository,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var repository: RemoteConfigRepository? = null
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the top bit of state, keeping its lower bits, before re-entering fetchConfig with
        // this same object.
        this.state = state or Integer.MIN_VALUE
        return outer.fetchConfig(this)
    }
}
