/*
 * Keeps the Android system bars in step with the player chrome and with the player's error and
 * loading states. The chromeSuppressed flag is shared by the listeners built here:
 * ErrorStateListener sets it, SystemUiLoadingListener clears it, and SystemUiListener and
 * SystemUiVisibilityListener skip their work while it is set. attach and detach add and remove
 * only the error and loading listeners on the player.
 */
package uk.co.quarator.smpan.ui.systemui;

import android.view.ViewGroup;

import pluginapi.MediaDecoder;

import uk.co.quarator.smpan.PlayerListeners;
import uk.co.quarator.smpan.SmpPlayer;

public final class SystemUIControlPlugin implements MediaDecoder {
    public final PlayerListeners player;
    public final SmpPlayer playerControls;
    public final ViewGroup chromeContainer;
    public final ErrorStateListener errorStateListener;
    public final SystemUiLoadingListener loadingListener;
    /**
     * Starts false, so chrome and system bars track each other until the first error arrives.
     */
    public boolean chromeSuppressed = false;

    public SystemUIControlPlugin(PlayerListeners player, SmpPlayer playerControls,
                                 ViewGroup chromeContainer, final ChromeController chrome, ObservableChrome programmes) {
        this.player = player;
        this.playerControls = playerControls;
        this.chromeContainer = chromeContainer;

        // Registered here and not in attach, so this listener and the container's visibility
        // listener stay in place after detach().
        programmes.addUIListener(new SystemUiListener(this));

        // The error and loading listeners are registered on the player by attach().
        errorStateListener = new ErrorStateListener(this);
        loadingListener = new SystemUiLoadingListener(this);

        chromeContainer.setOnSystemUiVisibilityChangeListener(
           new SystemUiVisibilityListener(this, chrome));
    }

    @Override
    public final void attach() {
        player.addLoadingListener(loadingListener);
        player.addErrorStateListener(errorStateListener);
    }

    @Override
    public final void detach() {
        player.removeLoadingListener(loadingListener);
        player.removeErrorStateListener(errorStateListener);
    }
}
