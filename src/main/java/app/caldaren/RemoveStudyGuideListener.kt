package app.caldaren

import app.callback.Callback
import app.events.EventFactory
import uk.co.quarator.solmevan.OneShotEvent

/**
 * Result of the unfavourite request that removes the guide from the saved guides: on success the
 * saved list is refreshed, and the outcome is posted for the page's snackbar.
 */
class RemoveStudyGuideListener(val viewModel: StudyGuideViewModel) : Callback {
    override fun onSuccess() {
        EventFactory.savedDataRequestRefreshEvent().announce()
        viewModel.progress.postValue(RemoveSucceeded(OneShotEvent()))
    }

    override fun onError() {
        viewModel.progress.postValue(RemoveFailed(OneShotEvent()))
    }
}
