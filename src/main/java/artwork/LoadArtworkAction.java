package artwork;

import app.playback3.PlaybackSession;
import app.player.plugins.PendingAction;
import uk.co.quarator.smpan.a2_2;

/**
 * Pending item that hides the placeholder, holding image and texts, and then loads and plays the
 * session.
 */
public final class LoadArtworkAction implements PendingAction {
    public PlaybackSession media;
    public a2_2 player;
    public ArtworkDisplay view;

    public LoadArtworkAction() {
    }

    @Override
    public final void perform() {
        ArtworkView artworkView = (ArtworkView) this.view;
        artworkView.placeholderImage.setVisibility(8);
        artworkView.hideHoldingImage();
        artworkView.titleText.setVisibility(8);
        artworkView.durationText.setVisibility(8);
        PlaybackSession media = this.media;
        a2_2 video = this.player;
        // Load comes before play, so that play acts on this session.
        video.load(media);
        video.play();
    }
}
