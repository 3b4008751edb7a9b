package dispatch;

import android.view.View;

/**
 * Hands a view's key events to a key listener.
 */
public final class KeyEventDispatch {
    private KeyEventDispatch() {
    }

    public static void attach(View view, View.OnKeyListener listener) {
        view.setOnKeyListener(listener);
    }
}
