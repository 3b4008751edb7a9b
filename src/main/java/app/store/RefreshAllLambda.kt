package app.store

import app.callback.UasModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import uk.co.quarator.solmevan.OneShotEvent
import uk.co.quarator.solmevan.OneShotEventWithContent

class RefreshAllLambda(val viewModel: NationsViewModel,
                       val request: UasModel,
                       val ids: List<Any>,
                       val subjectList: List<Any>) : suspend (CoroutineScope) -> Unit {
    /**
     * Steps run in order. The terms signal fires only if all of them succeed.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val dataHolder = viewModel.repository
            dataHolder.sendFavouriteFollow(request)
            // An empty id list skips applyFollowUpdates, but sendFollows always runs.
            if (ids.size > 0) dataHolder.applyFollowUpdates(ids)
            dataHolder.sendFollows(subjectList)
            // Waits a second before the settings and subjects are resynchronised.
            delay(1000)
            dataHolder.newtonSettingsDataSynchroniser.fetchAndSaveNation()
            dataHolder.mySubjectsDataSynchroniser.refreshProgrammeOfStudy()
            viewModel._termsSignal.value = OneShotEvent()
        } catch (e: Exception) {
            // Any failing step posts errorMessage and marks the refresh LOADED. termsSignal is not
            // set.
            viewModel._nations.value = OneShotEventWithContent(viewModel.errorMessage)
            viewModel._refreshState.value = LoadState.LOADED
        }
    }
}
