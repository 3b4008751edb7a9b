// Stand-in for the player SDK (the media player library, which no public registry serves): the
// player that SMPBuilder builds. It plays nothing: it keeps its state (idle after build, then
// loading, playing, paused or stopped on the calls) and tells its registered listeners of each
// change, on the calling thread.
package uk.co.quarator.smpan;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import media.PlayerConfiguration;
import media.PlayerPlugin;
import uk.co.quarator.smpan.stats.ui.UserInteractionStatisticsProvider;

final class PlainSmpPlayer implements SmpPlayer {

    private enum State { IDLE, LOADING, PLAYING, PAUSED, STOPPED }

    private final Context context;
    private final String appName;
    private final String appVersion;
    private final UserInteractionStatisticsProvider userInteractionStatistics;
    private final PlayerConfiguration configuration;
    private final List<PlayerPlugin> plugins;

    private State state = State.IDLE;
    private boolean subtitlesOn;

    // Copy-on-write, so a listener may remove itself while it is being told.
    private final List<EndedListener> endedListeners = new CopyOnWriteArrayList<>();
    private final List<LoadingListener> loadingListeners = new CopyOnWriteArrayList<>();
    private final List<PausedListener> pausedListeners = new CopyOnWriteArrayList<>();
    private final List<PlayingListener> playingListeners = new CopyOnWriteArrayList<>();
    private final List<StoppedListener> stoppedListeners = new CopyOnWriteArrayList<>();
    private final List<SubtitlesStatusListener> subtitlesStatusListeners = new CopyOnWriteArrayList<>();
    private final List<UnpreparedListener> unpreparedListeners = new CopyOnWriteArrayList<>();

    PlainSmpPlayer(Context context, String appName, String appVersion,
                   UserInteractionStatisticsProvider userInteractionStatistics,
                   PlayerConfiguration configuration, List<PlayerPlugin> plugins) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.userInteractionStatistics = userInteractionStatistics;
        this.configuration = configuration;
        this.plugins = plugins;
    }

    /**
     * From idle or stopped the player loads first; with nothing to fetch it leaves loading at once
     * and plays. From paused it plays again. Playing already: nothing happens.
     */
    @Override
    public synchronized void play() {
        if (state == State.PLAYING) {
            return;
        }
        if (state != State.PAUSED) {
            state = State.LOADING;
            for (LoadingListener l : loadingListeners) l.onLoading();
            for (LoadingListener l : loadingListeners) l.onLeavingLoading();
        }
        state = State.PLAYING;
        for (PlayingListener l : playingListeners) l.onPlaying();
    }

    /** Only a playing player pauses. */
    @Override
    public synchronized void pause() {
        if (state != State.PLAYING) {
            return;
        }
        for (PlayingListener l : playingListeners) l.onLeavingPlaying();
        state = State.PAUSED;
        for (PausedListener l : pausedListeners) l.onPaused();
    }

    /** An idle or stopped player stays as it is. */
    @Override
    public synchronized void stop() {
        if (state == State.IDLE || state == State.STOPPED) {
            return;
        }
        if (state == State.PLAYING) {
            for (PlayingListener l : playingListeners) l.onLeavingPlaying();
        }
        state = State.STOPPED;
        for (StoppedListener l : stoppedListeners) l.onStopped();
    }

    @Override
    public synchronized void subtitlesOn() {
        if (subtitlesOn) {
            return;
        }
        subtitlesOn = true;
        for (SubtitlesStatusListener l : subtitlesStatusListeners) l.onSubtitlesOn();
    }

    @Override
    public synchronized void subtitlesOff() {
        if (!subtitlesOn) {
            return;
        }
        subtitlesOn = false;
        for (SubtitlesStatusListener l : subtitlesStatusListeners) l.onSubtitlesOff();
    }

    @Override
    public void addEndedListener(EndedListener endedListener) {
        endedListeners.add(endedListener);
    }

    @Override
    public void removeEndedListener(EndedListener endedListener) {
        endedListeners.remove(endedListener);
    }

    @Override
    public void addLoadingListener(LoadingListener loadingListener) {
        loadingListeners.add(loadingListener);
    }

    @Override
    public void removeLoadingListener(LoadingListener loadingListener) {
        loadingListeners.remove(loadingListener);
    }

    @Override
    public void addPausedListener(PausedListener pausedListener) {
        pausedListeners.add(pausedListener);
    }

    @Override
    public void removePausedListener(PausedListener pausedListener) {
        pausedListeners.remove(pausedListener);
    }

    @Override
    public void addPlayingListener(PlayingListener playingListener) {
        playingListeners.add(playingListener);
    }

    @Override
    public void removePlayingListener(PlayingListener playingListener) {
        playingListeners.remove(playingListener);
    }

    @Override
    public void addStoppingListener(StoppedListener stoppedListener) {
        stoppedListeners.add(stoppedListener);
    }

    @Override
    public void removeStoppingListener(StoppedListener stoppedListener) {
        stoppedListeners.remove(stoppedListener);
    }

    @Override
    public void addSubtitlesStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        subtitlesStatusListeners.add(subtitlesStatusListener);
    }

    @Override
    public void removeSubtitleStatusListener(SubtitlesStatusListener subtitlesStatusListener) {
        subtitlesStatusListeners.remove(subtitlesStatusListener);
    }

    @Override
    public void addUnpreparedListener(UnpreparedListener unpreparedListener) {
        unpreparedListeners.add(unpreparedListener);
    }

    @Override
    public void removeUnpreparedListener(UnpreparedListener unpreparedListener) {
        unpreparedListeners.remove(unpreparedListener);
    }
}
