/*
 * Feeds the latest values of two LiveData sources through a transform and writes the result to a
 * MediatorLiveData. It only reads the two shared flags, which its callers set, so nothing is
 * posted until both flags are true.
 */
package app.dashboard.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class CombineAndPostLambda(
    private val leftSource: LiveData<*>,
    private val rightSource: LiveData<*>,
    private val leftObserved: Ref.BooleanRef,
    private val rightObserved: Ref.BooleanRef,
    private val output: MediatorLiveData<Any>,
    private val transform: (Any, Any) -> Any
) : () -> Unit {
    override fun invoke() {
        val leftValue = leftSource.value
        val rightValue = rightSource.value
        // Only combine once both sources have emitted at least once
        if (leftObserved.element && rightObserved.element) {
            output.value = transform(leftValue!!, rightValue!!)
        }
    }
}
