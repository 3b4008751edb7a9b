package uk.co.quarator.smpan;

import java.util.List;

import app.playback3.PlaybackSession;
import app.player.plugins.ScaleSpec;
import embedded.EmbeddedPlayoutWindow;
import navigation.NavigationController;
import pluginapi.Plugin;

/**
 * The media player: transport controls, subtitles and the listeners told of its state changes
 * and of the metadata of the media it loads.
 */
public interface SmpPlayer extends SubtitlesStatusSource, PlayerListeners, SmpPlayerApi, t2_2 {

    /** Loads the media of a play request (its session), playing it once loaded when it autoplays. */
    void load(PlaybackSession playbackSession);

    void play();

    /** Adds a UI plugin to the player. */
    void registerPlugin(Plugin plugin);

    void pause();

    void stop();

    /** The volume, from 0 (silent) to 1. */
    void setVolume(float volume);

    void subtitlesOn();

    void subtitlesOff();

    void addEndedListener(EndedListener endedListener);

    void removeEndedListener(EndedListener endedListener);

    void addLoadingListener(LoadingListener loadingListener);

    void removeLoadingListener(LoadingListener loadingListener);

    void addPausedListener(PausedListener pausedListener);

    void removePausedListener(PausedListener pausedListener);

    void addPlayingListener(PlayingListener playingListener);

    void removePlayingListener(PlayingListener playingListener);

    void addStoppingListener(StoppedListener stoppedListener);

    void removeStoppingListener(StoppedListener stoppedListener);

    void addSubtitlesStatusListener(SubtitlesStatusListener subtitlesStatusListener);

    void removeSubtitleStatusListener(SubtitlesStatusListener subtitlesStatusListener);

    void addUnpreparedListener(UnpreparedListener unpreparedListener);

    void addMetadataListener(MetadataListener metadataListener);

    void removeMetadataListener(MetadataListener metadataListener);

    void removeUnpreparedListener(UnpreparedListener unpreparedListener);

    void addProgressListener(ProgressListener progressListener);

    void removeProgressListener(ProgressListener progressListener);

    /** The full-screen navigation of the player's playout windows. */
    NavigationController fullScreenNavigationController();

    /** The plugins registered (registerPlugin), each initialised for every playout window. */
    List<Plugin> registeredPlugins();

    /** A playout window for the session's media, to be put in a page, at no scale (ScaleSpec.EMPTY). */
    EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session);

    /** A playout window for the session's media, to be put in a page, at the scale given. */
    EmbeddedPlayoutWindow embeddedPlayoutWindow(PlaybackSession session, ScaleSpec scaleSpec);
}
