/*
 * Performs a save as a coroutine. It stores the chosen nation, unfollows and follows programmes
 * through the repository, then resynchronises settings and subjects and signals completion. Any
 * exception becomes an error-message event, and both load states are set to LOADED so that refresh
 * can run again.
 */
package app.store

import app.model2.ProgrammeOfStudy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import uk.co.quarator.solmevan.OneShotEvent
import uk.co.quarator.solmevan.OneShotEventWithContent

/**
 * subjectList receives the newly followed programmes that sync computed.
 */
class RefreshAllLambda(val viewModel: NationsViewModel,
                       val unfollowed: List<ProgrammeOfStudy>,
                       val subjectList: List<ProgrammeOfStudy>,
                       val onSaved: () -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val dataHolder = viewModel.repository
            viewModel.nation?.let { dataHolder.saveNation(it) }
            // An empty list skips applyFollowUpdates, but sendFollows always runs.
            if (unfollowed.size > 0) dataHolder.applyFollowUpdates(unfollowed)
            dataHolder.sendFollows(subjectList)
            // Waits a second before the settings and subjects are resynchronised.
            delay(1000)
            dataHolder.newtonSettingsDataSynchroniser.fetchAndSaveNation()
            dataHolder.mySubjectsDataSynchroniser.refreshProgrammeOfStudy()
            viewModel._loadState.value = LoadState.LOADED
            viewModel._termsSignal.value = OneShotEvent()
            // onSaved runs only after every step succeeds, including the delay. On failure it is
            // not called.
            onSaved()
        } catch (e: Exception) {
            viewModel._nations.value = OneShotEventWithContent(viewModel.errorMessage)
            viewModel._loadState.value = LoadState.LOADED
            viewModel._refreshState.value = LoadState.LOADED
        }
    }
}
