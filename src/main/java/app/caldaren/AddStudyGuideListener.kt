package app.caldaren

import app.callback.Callback
import app.events.EventFactory
import uk.co.quarator.solmevan.OneShotEvent

/**
 * Result of the favourite request that saves the guide: on success the saved list is refreshed
 * (which updates whether the guide is saved), and the outcome is posted for the page's snackbar.
 */
class AddStudyGuideListener(val viewModel: StudyGuideViewModel) : Callback {
    override fun onSuccess() {
        EventFactory.savedDataRequestRefreshEvent().announce()
        viewModel.progress.postValue(AddSucceeded(OneShotEvent()))
    }

    override fun onError() {
        viewModel.progress.postValue(AddFailed(OneShotEvent()))
    }
}
