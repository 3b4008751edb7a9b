/*
 * Handles filter emissions: it sets the shared firstEmitted flag, stores the filter in secondValue
 * and, when secondEmitted is set, rebuilds the merged list from the stored lessons and filter.
 */
package obnovo

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

class SecondSourceObserver(
        private val firstEmitted: Ref.BooleanRef,
        private val secondValue: Ref.ObjectRef<SubjectFilter?>,
        private val secondEmitted: Ref.BooleanRef,
        private val result: MediatorLiveData<List<Any>>,
        private val combiner: LessonListBuilder,
        private val firstValue: Ref.ObjectRef<List<TelleNiaIndexItem>?>
) : (SubjectFilter?) -> Unit {
    override fun invoke(t: SubjectFilter?) {
        firstEmitted.element = true
        secondValue.element = t
        if (secondEmitted.element) {
            // A null stored list or filter makes the !! throw NullPointerException.
            result.value = combiner(firstValue.element!!, secondValue.element!!)
        }
    }
}
