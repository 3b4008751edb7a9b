package focus;

import android.view.View;

/**
 * The accessibility delegate a player control sets on itself (kind 1: the seek bar's); the control
 * gives its own spoken description.
 */
public final class AccessibilityDelegateImpl extends View.AccessibilityDelegate {
    public final View host;
    public final int kind;

    public AccessibilityDelegateImpl(View host, int kind) {
        this.host = host;
        this.kind = kind;
    }
}
