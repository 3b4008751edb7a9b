package artwork.listeners;

import app.playback3.PlaybackSession;
import artwork.ArtworkDisplay;
import artwork.PlayerListener;

/**
 * A playout window's listener of its view and session; what it did on the player's events is
 * known from no caller, so it keeps the listener's no-op defaults.
 */
public final class ViewListener implements PlayerListener {
    public ArtworkDisplay playlistAdapter;
    public PlaybackSession tracker;
}
