package artwork.listeners;

import android.view.View;

import app.media.MediaMetadata2;
import app.playback3.PlaybackSession;
import artwork.ArtworkDisplay;
import artwork.ArtworkView;
import artwork.PlayerListener;
import embedded.PlayoutWindowControls;
import uk.co.quarator.smpan.SmpPlayer;

/**
 * Shows the player's playout of the session in the playout window's container once the player has
 * loaded the session's media (its play button, holding image and texts hidden), and takes it out when the window
 * goes.
 */
public final class ViewPlayerListener implements PlayerListener {
    public boolean hideDisplayOnSelect;
    public ArtworkDisplay playlistAdapter;
    public PlaybackSession tracker;
    public SmpPlayer player;

    @Override
    public void mediaUpdated(MediaMetadata2 metadata) {
        ArtworkView view = (ArtworkView) playlistAdapter;
        if (view.container.getChildCount() > 0
                || !metadata.mediaContentIdentifier.toString().equals(tracker.mediaContentIdentifier.toString())) {
            return;
        }
        view.overlay.setVisibility(View.GONE);
        view.placeholderImage.setVisibility(View.GONE);
        view.hideHoldingImage();
        view.titleText.setVisibility(View.GONE);
        view.durationText.setVisibility(View.GONE);
        new PlayoutWindowControls(player, player, player.registeredPlugins(), tracker).attachTo(view.container);
    }

    @Override
    public void onDetached() {
        ((ArtworkView) playlistAdapter).container.removeAllViews();
    }
}
