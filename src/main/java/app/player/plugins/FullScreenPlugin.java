/*
 * Adds its ended listener to the player on attach() and removes it on detach(). Both fields must
 * be set before either call.
 */
package app.player.plugins;

import pluginapi.MediaDecoder;

import uk.co.quarator.smpan.SmpPlayer;

public final class FullScreenPlugin implements MediaDecoder {
    public SmpPlayer player;
    public PlaybackEndedListener endedListener;

    @Override
    public final void detach() {
        this.player.removeEndedListener(this.endedListener);
    }

    @Override
    public final void attach() {
        this.player.addEndedListener(this.endedListener);
    }
}
