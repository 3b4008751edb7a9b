/*
 * Tap action that clears the artwork view, hiding placeholder, holding image, title and duration
 * (8 is View.GONE), then loads the session into the player and starts playback. All three fields
 * must be set before perform() runs.
 */
package artwork;

import app.playback3.PlaybackSession;
import player.ControlAction;
import uk.co.quarator.smpan.SmpPlayerApi;

public final class LoadArtworkAction implements ControlAction {
    public PlaybackSession media;
    public SmpPlayerApi player;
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
        SmpPlayerApi video = this.player;
        video.load(media);
        video.play();
    }
}
