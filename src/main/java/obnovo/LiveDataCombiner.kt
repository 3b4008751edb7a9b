/*
 * Builds a MediatorLiveData fed by the lessons and filter LiveData. Two observer objects share
 * boolean emission flags and object refs holding each source's latest value, and on an emission
 * they call the LessonListBuilder to set the merged list.
 */
package obnovo

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlin.jvm.internal.Ref

object LiveDataCombiner {
    fun combine(
            lessons: MutableLiveData<List<TelleNiaIndexItem>>,
            filter: MutableLiveData<SubjectFilter>,
            combiner: LessonListBuilder
    ): MediatorLiveData<List<Any>> {
        val result = MediatorLiveData<List<Any>>()
        val firstEmitted = Ref.BooleanRef()
        val firstValue = Ref.ObjectRef<List<TelleNiaIndexItem>?>()
        val secondEmitted = Ref.BooleanRef()
        val secondValue = Ref.ObjectRef<SubjectFilter?>()
        val firstObserver = FirstSourceObserver(firstEmitted, firstValue, secondEmitted, result, combiner, secondValue)
        // Mediator sources are only observed while the returned LiveData has an active observer.
        result.addSource(lessons) { firstObserver(it) }
        val secondObserver = SecondSourceObserver(secondEmitted, secondValue, firstEmitted, result, combiner, firstValue)
        return result.apply { result.addSource(filter) { secondObserver(it) } }
    }
}
