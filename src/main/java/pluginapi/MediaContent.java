package pluginapi;

import uk.co.quarator.smpan.PlayerListeners;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.ui.systemui.ChromeController;
import uk.co.quarator.smpan.ui.systemui.ObservableChrome;

/**
 * What a plugin is initialised with for a playout window: the player (its controls, listeners and
 * full-screen navigation), the window's views and its chrome.
 */
public final class MediaContent {
    public final SmpPlayer player;
    public final SmpPlayer controllers;
    public final SmpPlayerApi api;
    public final PlayerListeners listeners;
    public final ViewStack viewStack;
    public final ChromeController chromeController;
    public final ObservableChrome programmes;

    public MediaContent(SmpPlayer player, SmpPlayerApi api, ViewStack viewStack, ChromeController chromeController,
                        ObservableChrome programmes) {
        this.player = player;
        this.controllers = player;
        this.api = api;
        this.listeners = player;
        this.viewStack = viewStack;
        this.chromeController = chromeController;
        this.programmes = programmes;
    }
}
