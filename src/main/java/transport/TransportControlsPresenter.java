package transport;

import android.view.View;

import app.media.MediaMetadata2;
import app.playback3.PlaybackSession;
import app.player.model.ScrubbableWindow;
import app.player.model.ZeroTimeStamp;
import app.player.plugins.AttachmentListener;
import app.player.plugins.PlaybackEndedListener;
import app.player.plugins.PlaybackTime;
import app.scheduling.Duration2;
import navigation.NavigationController;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.PausedListener;
import uk.co.quarator.smpan.PlayingListener;
import uk.co.quarator.smpan.ProgressListener;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.SmpPlayerApi;
import uk.co.quarator.smpan.StoppedListener;

/**
 * Drives a playout window's transport controls: their play, pause and stop buttons, the seek bar
 * and full-screen buttons act on the player, and the player's state, position and full screen are
 * shown on them while the window is attached. The player plays one media at a time: while another
 * window's media is loaded, the window shows its play button, which loads the window's own media.
 */
public final class TransportControlsPresenter implements AttachmentListener, PlayingListener, PausedListener,
        StoppedListener, ProgressListener, ScrubEventListener, MetadataListener {
    private final SmpPlayer player;
    private final SmpPlayerApi api;
    private final TransportView view;
    private final SeekBarModel seekBar = new SeekBarModel();
    private final PlaybackEndedListener endedListener;
    private final PlaybackSession session;
    /** Whether the media the player loaded last is this window's. */
    private boolean loaded;

    public TransportControlsPresenter(SmpPlayer player, SmpPlayerApi api, TransportView view,
                                      NavigationController navigation, View playoutWindow, PlaybackSession session) {
        this.player = player;
        this.session = session;
        this.api = api;
        this.view = view;
        endedListener = new PlaybackEndedListener(1, this, view);
        view.addPlayButtonListener(() -> {
            if (loaded) {
                api.play();
            } else {
                // Loads its own media; play makes it play once loaded, whether the request autoplays or not.
                player.load(session);
                api.play();
            }
        });
        view.addPauseButtonListener(api::pause);
        view.addStopButtonListener(api::stop);
        view.addScrubEventListener(this);
        view.addFullScreenButtonListener(() -> navigation.enter(playoutWindow));
        view.addExitFullScreenButtonListener(navigation::exit);
        navigation.addListener(() -> showFullScreen(navigation.fullScreen));
        view.setSeekBarContentDescriptionProviding(new SeekDescription(seekBar, false, null));
        view.showPlayButtonWithAccessibilityInfo(new AccessibilityViewModel("Play button", "play"));
        showFullScreen(navigation.fullScreen);
    }

    private void showFullScreen(boolean fullScreen) {
        if (fullScreen) {
            view.hideEnterFullScreen();
            view.showExitFullScreen();
        } else {
            view.hideExitFullScreen();
            view.showEnterFullScreen();
        }
    }

    @Override
    public void attached() {
        // The media first: a state told at once on adding its listener (the player playing when the
        // window comes) is shown only for the window's own media.
        player.addMetadataListener(this);
        player.addPlayingListener(this);
        player.addPausedListener(this);
        player.addStoppingListener(this);
        player.addEndedListener(endedListener);
        player.addProgressListener(this);
    }

    @Override
    public void detached() {
        player.removePlayingListener(this);
        player.removePausedListener(this);
        player.removeStoppingListener(this);
        player.removeEndedListener(endedListener);
        player.removeProgressListener(this);
        player.removeMetadataListener(this);
    }

    @Override
    public void mediaUpdated(MediaMetadata2 metadata) {
        loaded = session.mediaContentIdentifier.toString().equals(metadata.mediaContentIdentifier.toString());
        if (!loaded) {
            onPaused();
        }
    }

    @Override
    public void onPlaying() {
        if (!loaded) {
            return;
        }
        view.showPauseButtonWithAccessibilityInfo(new AccessibilityViewModel("Pause button", "pause"));
    }

    @Override
    public void onPaused() {
        view.showPlayButtonWithAccessibilityInfo(new AccessibilityViewModel("Play button", "play"));
    }

    @Override
    public void onStopped() {
        onPaused();
    }

    @Override
    public void onProgress(ScrubbableWindow progress) {
        if (!loaded) {
            return;
        }
        long position = progress.getPosition().milliseconds;
        long duration = progress.end.milliseconds;
        seekBar.seekTime = new Duration2(position);
        view.showSeekBar();
        view.showTimeIndicator();
        view.showProgress(new Progress(position, duration));
        view.showOnDemandProgress(PlaybackTime.of(position).format(), PlaybackTime.of(duration).format());
    }

    @Override
    public void onScrubStart(long position) {
        view.showSeekProgressLabel();
    }

    @Override
    public void onScrub(long position) {
        view.setSeekBarLabelText(PlaybackTime.of(position).format());
    }

    /** Letting the seek bar go seeks the player to where it was let go, while this window's media is loaded. */
    @Override
    public void onScrubEnd(long position, long length) {
        if (!loaded) {
            return;
        }
        api.seekTo(new ZeroTimeStamp(position));
    }

    @Override
    public void onScrubComplete() {
        view.hideSeekProgressLabel();
    }
}
