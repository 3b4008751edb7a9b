/*
 * Sends a transport button's click to the listeners that TransportControls holds for that button,
 * chosen by the kind fixed at construction. Pause, volume, exit full screen and full screen each
 * read a list and perform every entry in order. Play and stop each read a single listener, which
 * may be null.
 */
package transport;

import android.view.View;

import java.util.List;

import player.ControlAction;
import uk.co.quarator.smpan.ui.transportcontrols.TransportControls;

/**
 * A transport control's click, by the button's kind: 0 pause, 1 volume, 2 exit full screen, 3 full
 * screen, 4 play, 5 stop. It performs the listeners the controls hold for that button.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final TransportControls controls;
    public final int kind;

    public ButtonClickListener(TransportControls controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind outside 0 to 4 falls to default and is handled as stop; for example, kind 7
        // performs the stop listener.
        switch (kind) {
            case 0:
                performAll(TransportControls.getPauseButtonListeners(controls));
                return;
            case 1:
                for (Object listener : TransportControls.getVolumeButtonListeners(controls)) {
                    ((ControlAction) listener).perform();
                }
                return;
            case 2:
                performAll(TransportControls.getExitFullScreenListeners(controls));
                return;
            case 3:
                performAll(TransportControls.getFullScreenListeners(controls));
                return;
            case 4:
                perform(TransportControls.getPlayButtonListener(controls));
                return;
            default:
                perform(TransportControls.getStopButtonListener(controls));
        }
    }

    /**
     * Each entry is cast to ControlAction as it is reached, so a list holding another type throws
     * ClassCastException; an empty list does nothing.
     */
    private static void performAll(List<?> listeners) {
        for (Object listener : listeners) {
            ((ControlAction) listener).perform();
        }
    }

    private static void perform(ControlAction listener) {
        if (listener != null) {
            listener.perform();
        }
    }
}
