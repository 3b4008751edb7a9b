/*
 * Handles lessons emissions by recording the emitted flag and the list in the shared refs. Once
 * secondEmitted is set, it rebuilds the merged list on the MediatorLiveData from the new list and
 * the stored filter.
 */
package obnovo

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class FirstSourceObserver(
        private val firstEmitted: Ref.BooleanRef,
        private val firstValue: Ref.ObjectRef<List<TelleNiaIndexItem>?>,
        private val secondEmitted: Ref.BooleanRef,
        private val result: MediatorLiveData<List<Any>>,
        private val combiner: LessonListBuilder,
        private val secondValue: Ref.ObjectRef<SubjectFilter?>
) : (List<TelleNiaIndexItem>?) -> Unit {
    override fun invoke(t: List<TelleNiaIndexItem>?) {
        firstEmitted.element = true
        firstValue.element = t
        if (secondEmitted.element) {
            // If either the list or the stored filter is null, the !! throws NullPointerException.
            result.value = combiner(t!!, secondValue.element!!)
        }
    }
}
