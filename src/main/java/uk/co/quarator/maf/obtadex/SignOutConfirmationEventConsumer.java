/*
 * Connects the event bus to static handlers on SignOutConfirmationDialogViewModel, passing the
 * held view model and the received event straight through.
 */
package uk.co.quarator.maf.obtadex;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Forwards bus events to the sign-out confirmation view model; {@code kind} selects the handler.
 */
public final class SignOutConfirmationEventConsumer implements MAFEventBus.Consumer {
    public final int kind;
    public final SignOutConfirmationDialogViewModel viewModel;

    public SignOutConfirmationEventConsumer(SignOutConfirmationDialogViewModel signOutConfirmationDialogViewModel, int i) {
        this.kind = i;
        this.viewModel = signOutConfirmationDialogViewModel;
    }

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        // Only 0 routes to handleSignOutFailed. Any other value, such as 1 or -1, falls to default
        // and calls handleSignOutCompleted.
        switch (this.kind) {
            case 0:
                SignOutConfirmationDialogViewModel.handleSignOutFailed(this.viewModel, event);
                return;
            default:
                SignOutConfirmationDialogViewModel.handleSignOutCompleted(this.viewModel, event);
                return;
        }
    }
}
