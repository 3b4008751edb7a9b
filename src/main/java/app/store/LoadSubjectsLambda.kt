/*
 * Loads the user's subjects from mandatorySubjectDao inside a coroutine and publishes them to
 * subjectsUpdate and subjectsLiveData.
 */
package app.store

import accountlinking.ObserverAdapter
import androidx.lifecycle.c1_2
import androidx.lifecycle.n_2
import kotlinx.coroutines.CoroutineScope

class LoadSubjectsLambda(val viewModel: NationsViewModel, val subjectsLiveData: c1_2<List<Any>>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        var subjects = emptyList<Any>()
        val repository = viewModel.repository
        val mySubjectsResult = repository.mandatorySubjectDao.loadAll()
        // Only code 1 replaces viewModel.subjects. Any other code publishes an empty list while
        // subjects keeps its earlier value, which sync still diffs against.
        if (mySubjectsResult.code == 1) {
            val rawSubjects: Any = mySubjectsResult.response.responseObject
            subjects = rawSubjects as List<Any>
            viewModel.subjects = subjects
        }
        viewModel.subjectsUpdate.value = subjects
        subjectsLiveData.b(viewModel.subjectsUpdate, ObserverAdapter(10, n_2(subjectsLiveData, 2)))
        subjectsLiveData.value = subjects
    }
}
