/*
 * Builds the event that asks for a dialog to be shown, carrying the given DialogFragment under
 * KEY_DIALOG_FRAGMENT.
 */
package uk.co.quarator.maf.events;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public class ShowDialogFragmentEvent {
    public static final String EVENT_TYPE = "showDialogFragmentEvent";
    public static final String KEY_DIALOG_FRAGMENT = "dialogFragment";

    public static MAFEventBus.Event event(final DialogFragment dialogFragment) {
        return new MAFEventBus.Event(EVENT_TYPE, new HashMap<String, Object>() {{
            put(KEY_DIALOG_FRAGMENT, dialogFragment);
        }});
    }

}
