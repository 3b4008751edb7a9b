package pluginapi;

import android.view.ViewGroup;

/**
 * The views a plugin may drive, the playout window's on top.
 */
public final class ViewStack {
    private final ViewGroup top;

    public ViewStack(ViewGroup top) {
        this.top = top;
    }

    public ViewGroup top() {
        return top;
    }
}
