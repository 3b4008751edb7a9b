package input;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import uk.co.quarator.smpan.ui.transportcontrols.TransportControls;

/**
 * The play/pause container's keys (kind 4): the enter or centre key, let go, clicks the button the
 * container shows (play, pause or stop).
 */
public final class ContainerKeyListener implements View.OnKeyListener {
    public final TransportControls controls;
    public final int kind;

    public ContainerKeyListener(TransportControls controls, int kind) {
        this.controls = controls;
        this.kind = kind;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_DPAD_CENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ViewGroup container = (ViewGroup) view;
            for (int i = 0; i < container.getChildCount(); i++) {
                if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                    return container.getChildAt(i).performClick();
                }
            }
        }
        return true;
    }
}
