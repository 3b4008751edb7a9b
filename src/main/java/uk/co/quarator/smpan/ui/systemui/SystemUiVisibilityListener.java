/*
 * Feeds system UI visibility changes from the container back into the chrome controller, unless an
 * error has suppressed chrome handling.
 */
package uk.co.quarator.smpan.ui.systemui;

import android.view.View;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final SystemUIControlPlugin plugin;
    public final ChromeController chrome;

    public SystemUiVisibilityListener(SystemUIControlPlugin plugin, ChromeController chrome) {
        this.plugin = plugin;
        this.chrome = chrome;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (!plugin.chromeSuppressed) {
            // Only an exact SYSTEM_UI_FLAG_VISIBLE value shows the chrome; any set flag, such as
            // the HIDE_SYSTEM_NAVIGATION mask, hides it.
            if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                chrome.showChrome();
            } else {
                chrome.hideChrome();
            }
        }
    }
}
