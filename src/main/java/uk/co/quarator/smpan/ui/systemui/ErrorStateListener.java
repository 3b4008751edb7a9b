/*
 * Reacts to a player error by flagging the plugin as suppressed and forcing the system bars back
 * to visible.
 */
package uk.co.quarator.smpan.ui.systemui;

import android.view.View;

import error.MediaError;

import uk.co.quarator.smpan.ErrorListener;

public final class ErrorStateListener implements ErrorListener {
    public final SystemUIControlPlugin plugin;

    public ErrorStateListener(SystemUIControlPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onError(MediaError error) {
        // Stays true after the error ends, because onLeavingError does nothing; only
        // SystemUiLoadingListener.onLeavingLoading sets it back to false.
        plugin.chromeSuppressed = true;
        plugin.chromeContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public final void onLeavingError() {}
}
