/*
 * Lifts the plugin's error suppression once loading ends; the start of loading changes nothing.
 */
package uk.co.quarator.smpan.ui.systemui;

import uk.co.quarator.smpan.LoadingListener;

public final class SystemUiLoadingListener implements LoadingListener {
    public final SystemUIControlPlugin plugin;

    public SystemUiLoadingListener(SystemUIControlPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public final void onLoading() {}

    @Override
    public final void onLeavingLoading() {
        // Reset here only; ErrorStateListener.onError is what sets it to true.
        plugin.chromeSuppressed = false;
    }
}
