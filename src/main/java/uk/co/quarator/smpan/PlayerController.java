package uk.co.quarator.smpan;

import events.CdnFailoverAttemptStartedEvent;

import app.cytavo.ProgressEvent;
import app.playback.ConnectionSelector;
import app.player.model.ScrubbableWindow;
import app.player.model.ZeroTimeStamp;
import error.PlaybackFailedError;
import eventbus.EventBus;
import timing.Duration2;
import timing.PeriodicExecutor;

/**
 * The player's core: it keeps the state machine, the decoder of the loaded media and its last
 * announced progress, and hands each transport call to the current state. A decoder that fails
 * hands over to the media's next connection while one is left; after the last, the player shows
 * the playback error.
 */
public final class PlayerController {

    public final PlayerStateMachine fsm;
    public final VideoPlayer canManagePlayer = new VideoPlayer();
    public boolean autoplay;
    /** Live (primaryEnvironment) or on demand, as the loaded play request says. */
    public Object mediaType;
    public Object configuration;

    private final EventBus eventBus;
    private final PeriodicExecutor periodicExecutor;
    private final Duration2 updateInterval;
    private final Duration2 pauseTimeout;
    private DecoderFactory decoderFactory;
    private Decoder decoder;
    private float volume = 1f;
    private ScrubbableWindow mediaProgress = ScrubbableWindow.empty();

    public PlayerController(EventBus eventBus, PeriodicExecutor periodicExecutor, Duration2 updateInterval,
                            Duration2 pauseTimeout) {
        this.eventBus = eventBus;
        this.periodicExecutor = periodicExecutor;
        this.updateInterval = updateInterval;
        this.pauseTimeout = pauseTimeout;
        fsm = new PlayerStateMachine(eventBus, this);
        fsm.transitionTo(new IdleState(this, eventBus));
    }

    /**
     * The facade's controller (SMPFacade): its decoder's progress is checked every
     * bufferingDebounceDelay, and a pause longer than presentationLayerTimeout releases the decoder.
     */
    public PlayerController(LoadState idleLoadState, PeriodicExecutor periodicExecutor, Duration2 bufferingDebounceDelay,
                            EventBus eventBus, Duration2 seekDistance, ChapterPages trackChapterPages,
                            ContentSource contentSource, Duration2 presentationLayerTimeout,
                            DecoderLoggerAdapter decoderLoggerAdapter) {
        this(eventBus, periodicExecutor, bufferingDebounceDelay, presentationLayerTimeout);
    }

    public PeriodicExecutor getPeriodicExecutor() {
        return periodicExecutor;
    }

    public Duration2 getUpdateInterval() {
        return updateInterval;
    }

    public Duration2 getPauseTimeout() {
        return pauseTimeout;
    }

    public ScrubbableWindow getMediaProgress() {
        return mediaProgress;
    }

    public Decoder decoder() {
        return decoder;
    }

    /** Loads new media: its decoders come from decoderFactory, and it starts at position. */
    public void load(DecoderFactory decoderFactory, Object mediaType, ZeroTimeStamp position) {
        this.decoderFactory = decoderFactory;
        this.mediaType = mediaType;
        mediaProgress = new ScrubbableWindow(mediaProgress.start, position, mediaProgress.end, false);
        fsm.currentState.prepareToPlayNewContentAtPosition(position);
    }

    public void play() {
        fsm.currentState.playEvent();
    }

    public void pause() {
        fsm.currentState.pauseEvent();
    }

    public void stop() {
        fsm.currentState.stopEvent();
    }

    public void seekTo(ZeroTimeStamp position) {
        fsm.currentState.seekToEvent(position);
    }

    public void setPlaybackRate(PlaybackRate rate) {
        fsm.currentState.setPlaybackRate(rate);
    }

    /** The volume (0 to 1) of the current decoder and of the decoders that follow it. */
    public void setVolume(float volume) {
        this.volume = volume;
        if (decoder != null) {
            decoder.setVolume(volume);
        }
    }

    /** The decoder of the media's next connection replaces the current one, if there is one left. */
    public void createDecoder() {
        Decoder next = decoderFactory == null ? null : decoderFactory.createDecoder();
        if (next != null) {
            if (decoder != null) {
                decoder.release();
            }
            decoder = next;
            decoder.setVolume(volume);
        }
    }

    public void releaseDecoder() {
        if (decoder != null) {
            decoder.stop();
            decoder.release();
            decoder = null;
        }
    }

    public void announceMediaProgress(ScrubbableWindow progress) {
        mediaProgress = progress;
        eventBus.post(new ProgressEvent(progress));
    }

    /** The decoder reached the end: its last progress is announced. */
    public void playbackEnded() {
        if (decoder != null) {
            announceMediaProgress(support.MediaProgressConverter.toMediaProgress(decoder.getMediaProgress()));
        }
    }

    /** The current state reports the decoder's error, then the player fails over or shows it. */
    public void decoderFailed(ConnectionSelector error) {
        fsm.currentState.decoderError(error);
        if (decoderFactory != null && decoderFactory.canFailover()) {
            eventBus.post(new CdnFailoverAttemptStartedEvent());
            fsm.currentState.failoverTo(mediaProgress.getPosition());
        } else {
            fsm.currentState.errorEvent(PlaybackFailedError.INSTANCE);
        }
    }
}
