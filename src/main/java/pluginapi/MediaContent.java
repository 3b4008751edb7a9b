package pluginapi;

import uk.co.quarator.smpan.SmpPlayer;

/**
 * What a plugin is initialised with: the player, and the player's controllers (its full-screen
 * navigation).
 */
public final class MediaContent {
    public final SmpPlayer player;
    public final SmpPlayer controllers;

    public MediaContent(SmpPlayer player) {
        this.player = player;
        this.controllers = player;
    }
}
