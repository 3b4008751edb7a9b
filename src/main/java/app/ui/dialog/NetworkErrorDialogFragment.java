/*
 * Alert dialog that reports a network error and offers a single retry button. Pressing it
 * announces a RETRY_EVENT_TYPE event with an empty parameter map on the shared MAFEventBus and
 * then closes the dialog, which leaves it to listeners elsewhere to decide what to retry.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.collections.ParamMap;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class NetworkErrorDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The event is announced before dismiss, so it is sent even as the dialog closes.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("RETRY_EVENT_TYPE", new ParamMap()));
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_network_title);
        builder.setMessage(R.string.error_network_message);
        String string = getString(R.string.error_network_retry);
        // Only the retry button is set. Its click is routed to onClick above.
        builder.setPositiveButton(string, this);
        return builder.create();
    }
}
