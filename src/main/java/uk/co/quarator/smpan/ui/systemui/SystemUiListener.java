/*
 * Turns chrome shown and hidden events into system bar visibility on the plugin's container.
 */
package uk.co.quarator.smpan.ui.systemui;

import android.view.View;

public final class SystemUiListener implements ChromeUiListener {
    public final SystemUIControlPlugin plugin;

    public SystemUiListener(SystemUIControlPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onChromeHidden() {
        if (plugin.chromeSuppressed) return;
        // In full screen the bars are hidden with the three-flag mask; otherwise hiding the chrome
        // still leaves the bars visible.
        if (plugin.playerControls.fullScreenNavigationController().fullScreen) {
            plugin.chromeContainer.setSystemUiVisibility(SystemUIControlPluginFactory.HIDE_SYSTEM_NAVIGATION);
        } else {
            plugin.chromeContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    public final void onChromeShown() {
        // Not guarded by chromeSuppressed, so showing the chrome brings back the bars even after
        // an error.
        plugin.chromeContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
