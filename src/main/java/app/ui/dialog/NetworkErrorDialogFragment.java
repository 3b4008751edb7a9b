package app.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import app.collections.ParamMap;

import app.receiver.f_2;
import app.receiver.i_2;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public class NetworkErrorDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * Any button press announces a retry event with an empty parameter map, then closes the
     * dialog.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("RETRY_EVENT_TYPE", new ParamMap()));
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        i_2 builder = new i_2(getActivity());
        builder.b(R.string.error_network_title);
        builder.a(R.string.error_network_message);
        String string = getString(R.string.error_network_retry);
        // Only the retry button is set. Setting h to this fragment routes its click to onClick
        // above.
        f_2 params = builder.a;
        params.g = string;
        params.h = this;
        return builder.create();
    }
}
