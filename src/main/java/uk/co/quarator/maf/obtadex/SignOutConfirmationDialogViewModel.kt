/*
 * Drives the sign-out dialog's state. It starts as DialogActive and turns to SigningOut when yes
 * is pressed and sign-out is requested from the session's sign-out coordinator. It then turns to
 * failed or completed when the matching bus event arrives.
 */
package uk.co.quarator.maf.obtadex

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auth.AuthSessionManager
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowModalPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class SignOutConfirmationDialogViewModel(val postSignOutNavRecord: NavigationRecord) : ViewModel() {

    private val privateViewState = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> = privateViewState
    /**
     * Kept in fields so onCleared can unregister the same instances that init registered.
     */
    private val signOutFailedConsumer = MAFEventBus.Consumer {
        privateViewState.value = ViewState.SignOutFailed()
    }
    private val signOutCompletedConsumer = MAFEventBus.Consumer {
        privateViewState.value = ViewState.SignOutCompleted()
    }

    init {
        privateViewState.value = ViewState.DialogActive()
        MAFEventBus.getInstance().registerOneShot("obtadex-signout-error-event", signOutFailedConsumer)
        MAFEventBus.getInstance().registerOneShot("obtadex-signed-out-event", signOutCompletedConsumer)
    }

    /**
     * Drops both consumers so a later bus event no longer reaches this cleared view model.
     */
    public override fun onCleared() {
        MAFEventBus.getInstance().unregisterOneShot("obtadex-signout-error-event", signOutFailedConsumer)
        MAFEventBus.getInstance().unregisterOneShot("obtadex-signed-out-event", signOutCompletedConsumer)
    }

    fun signOutConfirmationDialogYesButtonPressed() {
        // Set before the sign-out call, so a result event fired during that call is not
        // overwritten by SigningOut.
        privateViewState.value = ViewState.SigningOut()
        (MAFApplicationEnvironment.getInstance().getAuthManager() as AuthSessionManager).signOutCoordinator.performSignOut(1, true)
    }

    fun signOutProcessCompleted() {
        MAFEventBus.getInstance().announce(ShowModalPageEvent.event(postSignOutNavRecord))
    }

    sealed class ViewState {
        class DialogActive : ViewState()
        class SigningOut : ViewState()
        class SignOutFailed : ViewState()
        class SignOutCompleted : ViewState()
    }
}
