package artwork.listeners;

import app.playback3.PlaybackSession;
import app.player.plugins.ScaleSpec;
import artwork.PlayerListener;
import uk.co.quarator.smpan.SmpPlayerApi;

/**
 * A playout window's listener of its scale; what it did on the player's events is known from no
 * caller, so it keeps the listener's no-op defaults.
 */
public final class ScalePlayerListener implements PlayerListener {
    public int clearOldMetaData;
    public PlaybackSession tracker;
    public SmpPlayerApi player;
    public ScaleSpec scale;
}
