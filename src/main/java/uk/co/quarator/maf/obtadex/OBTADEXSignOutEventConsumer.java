/*
 * For any received event, whose contents are ignored, it builds SignOutConfirmationDialog through
 * the application's fragment factory. It casts the instance to DialogFragment and announces a
 * ShowDialogFragmentEvent so the dialog gets shown.
 */
package uk.co.quarator.maf.obtadex;

import androidx.fragment.app.DialogFragment;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShowDialogFragmentEvent;

public class OBTADEXSignOutEventConsumer implements MAFEventBus.Consumer {
    @Override
    public void eventReceived(MAFEventBus.Event event) {
        DialogFragment fragment =
                (DialogFragment) MAFApplicationEnvironment.getInstance().getFragmentFactory().instantiate(getClass().getClassLoader(), SignOutConfirmationDialog.class.getName());

        ShowDialogFragmentEvent.event(fragment).announce();
    }
}
