// Left out of the build: the roles of app.media4.CallbackRunnable other than types 5 and 6 (the media
// cell's autoplay and the markup cell's text, in CallbackRunnable.java), as the first commit has them; they need classes that
// exist nowhere (smpan listeners, playback5, echo).

package app.media4;

import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.u_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.deck.DeckFragment;

import app.playback5.AnalyticsReporter;
import app.playback5.ElapsedClock;
import app.playback5.MediaContent;
import app.playback5.PlaybackClock;

import uk.co.quarator.smpan.WeakPausedListener;
import uk.co.quarator.smpan.WeakEndedListener;
import uk.co.quarator.smpan.WeakStoppedListener;
import uk.co.quarator.smpan.WeakUnpreparedListener;
import uk.co.quarator.smpan.EndedListener;
import uk.co.quarator.smpan.PausedListener;
import uk.co.quarator.smpan.StoppedListener;
import uk.co.quarator.smpan.UnpreparedListener;

import echo.EchoLabelHandle;
import echo.EchoStatsHandle;
import tracking.EventListener;

import live.LiveState;

import thumbnail.UiUtils;

import app.markup.MarkupViewHolder;

import playback2.PlaybackController;
import playback2.TrackInfo;

import app.util5.ErrorType;

/**
 * Runnable that performs one of several callbacks on its payload, selected by type.
 */
public final class CallbackRunnable implements Runnable {

    /**
     * Holds whatever object the selected case needs, such as a PlaybackClock, PlaybackController
     * or weak-listener wrapper. Its type is not checked when it is stored; each case in run casts
     * it, so a payload that does not match the type fails with a ClassCastException only when run
     * executes.
     */
    public final Object payload;

    /**
     * Public and not final, so callers may change it after construction. It is read afresh on
     * every run, which means the same instance can perform a different callback the next time it
     * is posted.
     */
    public int type;
    /**
     * Selector values compared in the switch of run. A value with no case of its own falls through
     * to the default branch.
     */
    private static final int
            TYPE_DISPOSABLE = 0,
            TYPE_DECK_VIEW = 1,
            TYPE_POSITION = 2,
            TYPE_STATISTICS = 3,
            TYPE_RC_LOAD = 4,
            TYPE_SIZE_HEIGHT = 5,
            TYPE_LISTEN_MARKUP = 6,
            TYPE_STOPPED_LISTENER = 7,
            TYPE_PAUSED_LISTENER = 8,
            TYPE_ENDED_LISTENER = 9;

    /**
     * Creates a Runnable that performs the callback selected by type on the payload.
     *
     *
     * @param payload the callback object to pass across.
     * @param type an integer used to define the type of callback
     */
    public CallbackRunnable(Object payload, int type){
        // Stores both values as given, with no validation.
        this.type = type;
        this.payload = payload;
    }

    /**
     * Creates a Runnable that updates the statistics of the given controller.
     *
     *
     * @param controller the controller to update
     */
    public CallbackRunnable(PlaybackController controller){
        // Shortcut for the statistics tick, with the controller as the payload.
        this(controller, TYPE_STATISTICS);
    }

    /**
     * Implement the run method of Runnable to perform the runtime action of the callback.
     */
    @Override
    public final void run() {
        switch (type) {
            // Reconciles the clock's own position with the player's position and fires the 3 s and
            // 5 s heartbeats once each. Elapsed time is the heartbeat clock's reading plus the
            // time folded into accumulatedElapsed. It is taken before any restart below, so this
            // tick's heartbeat checks still use the time from before the restart.
            case TYPE_POSITION: {
                PlaybackClock positionClock = (PlaybackClock) payload;

                long accumulated = positionClock.accumulatedElapsed;
                long elapsed = positionClock.heartbeatClock.getPosition() + accumulated;
                long position = positionClock.playerClock.getPosition();
                long ownPosition = positionClock.getPosition();
                long lastPlayerPosition = positionClock.lastPlayerPosition;
                // The player's reading counts only when it has moved since the last adopted value
                // and is above zero. Otherwise the clock's own position is used.
                if (position != lastPlayerPosition && position > 0L) {
                    long drift;
                    // Keep the own position while the player stays within the tolerance
                    if (lastPlayerPosition != 0L && (drift = position - ownPosition) >= -1500L && drift <= 1500L) {
                        position = ownPosition;
                    } else {
                        // Adopting a player position records it and restarts the heartbeat clock
                        // from zero. Clearing running, startTime and accumulated before start()
                        // makes start begin a fresh run.
                        positionClock.lastPlayerPosition = position;
                        ElapsedClock clock = positionClock.heartbeatClock;
                        clock.running = false;
                        clock.startTime = 0L;
                        clock.accumulated = 0L;
                        clock.start();
                    }
                } else {
                    position = ownPosition;
                }
                // maxPosition is a high-water mark and never decreases here.
                if (position > positionClock.maxPosition) {
                    positionClock.maxPosition = position;
                }
                EchoStatsHandle echoStats = positionClock.echoStats;
                // Each heartbeat is sent once while its pending flag is set. Example: at 4 200 ms
                // elapsed only echo_hb_3 is sent, and echo_hb_5 waits for a later tick.
                if (elapsed >= 3000L && positionClock.pendingHeartbeat3) {
                    ((AnalyticsReporter) echoStats).trackHeartbeat("echo_hb_3", position);
                    positionClock.pendingHeartbeat3 = false;
                }
                if (elapsed >= 5000L && positionClock.pendingHeartbeat5) {
                    ((AnalyticsReporter) echoStats).trackHeartbeat("echo_hb_5", position);
                    positionClock.pendingHeartbeat5 = false;
                }
                MediaContent content = positionClock.mediaContent;
                long mediaLength = content.mediaLength;
                // There is no flag here, so a pause at the media length is reported on every tick
                // whose position is at or past a positive length. A length of 0 disables the
                // check.
                if (mediaLength > 0L && position >= mediaLength) {
                    HashMap<String, String> labels = new HashMap<>();
                    labels.put("echo_pause_at_media_length", "1");
                    ((AnalyticsReporter) echoStats).trackPause(content.mediaLength, labels);
                }
                break;
            }
            // Periodic live-statistics tick. It measures the wall-clock time since the previous
            // tick, reconciles the live timestamp with the controller's own, reports the
            // stream-segment result once, and keeps the content metadata in step with the segment
            // being played.
            case TYPE_STATISTICS: {
                PlaybackController controller = (PlaybackController) payload;

                long liveTimestamp = controller.liveClock.getLiveTimestamp();
                long currentTimestamp = controller.getCurrentTimestamp();
                long time = new Date().getTime();
                // lastTickTime is updated straight away, so the next tick measures from this one.
                long tickInterval = time - controller.lastTickTime;
                controller.lastTickTime = time;
                LiveState state = controller.state;
                ElapsedClock heartbeatClock = controller.heartbeatClock;
                EchoLabelHandle labels = controller.labels;
                boolean timestampChanged;
                boolean clockRestarted;
                boolean hasTimestamp;
                // A live timestamp of 0 or below means none is available. The else branch then
                // clears all three flags.
                if (liveTimestamp > 0L) {
                    controller.hasLiveTimestamp = true;
                    // A pending error is taken once and cleared from the state, so later ticks do
                    // not see it again.
                    Pair pendingError = (Pair) state.pendingError;
                    if (pendingError != null) {
                        state.pendingError = null;
                    }
                    // The success or failure labels are written at most once, guarded by
                    // essReported. They are written only when either an error or the segment list
                    // has arrived, so the tick waits while neither exists.
                    if (!controller.essReported && (pendingError != null || state.segments != null)) {
                        AnalyticsReporter reporter = (AnalyticsReporter) labels;
                        if (pendingError == null) {
                            reporter.setLabel("ess_success", "true");
                        } else {
                            reporter.setLabel("ess_success", "false");
                            ErrorType errorType = (ErrorType) pendingError.first;
                            String detail = (String) pendingError.second;
                            // The error type's name is lowercased with a fixed locale so that the
                            // label does not vary with the device language. The status code label
                            // is added only for STATUS_CODE errors.
                            reporter.setLabel("ess_error", errorType.toString().toLowerCase(Locale.UK));
                            if (errorType == ErrorType.STATUS_CODE) {
                                reporter.setLabel("ess_status_code", detail);
                            }
                            for (EventListener listener : (ArrayList<EventListener>) reporter.listeners) {
                                listener.onEssFailure();
                            }
                        }
                        controller.essReported = true;
                    }
                    // This compares with the previous live timestamp before the resync below can
                    // overwrite it.
                    if (controller.lastLiveTimestamp != liveTimestamp) {
                        ((AnalyticsReporter) labels).setLabel("bbc_st_live_ts", Long.toString(liveTimestamp));
                        timestampChanged = true;
                    } else {
                        timestampChanged = false;
                    }
                    long drift = liveTimestamp - currentTimestamp;
                    long lastLiveTimestamp = controller.lastLiveTimestamp;
                    // Resynchronise when the live timestamp drifts beyond the tick interval plus tolerance
                    if (lastLiveTimestamp != 0L && drift >= -1500L - tickInterval && drift <= tickInterval + 1500L) {
                        clockRestarted = false;
                        hasTimestamp = true;
                    } else {
                        // On resync the heartbeat clock's time so far is folded into
                        // accumulatedElapsed before the clock restarts, so elapsed time is not
                        // lost. The current timestamp is then read again, so the segment lookup
                        // uses the value taken after the restart.
                        controller.lastLiveTimestamp = liveTimestamp;
                        long accumulated = controller.accumulatedElapsed;
                        controller.accumulatedElapsed = heartbeatClock.getPosition() + accumulated;
                        ElapsedClock clock = controller.heartbeatClock;
                        clock.running = false;
                        clock.startTime = 0L;
                        clock.accumulated = 0L;
                        clock.start();
                        currentTimestamp = controller.getCurrentTimestamp();
                        clockRestarted = true;
                        hasTimestamp = true;
                    }
                } else {
                    clockRestarted = false;
                    hasTimestamp = false;
                    timestampChanged = false;
                }
                if (!clockRestarted) {
                    // The clock is stopped when a known live timestamp has not moved, or when a
                    // live timestamp was seen earlier but none is present now. Otherwise it runs.
                    // Because && binds before ||, these are two separate conditions.
                    if (controller.lastLiveTimestamp != 0L && !timestampChanged || controller.hasLiveTimestamp && !hasTimestamp) {
                        heartbeatClock.stop();
                    } else {
                        heartbeatClock.start();
                    }
                }
                boolean contentUpdated = false;
                if (controller.segmentsEnabled) {
                    Object segmentsValue = state.segments;
                    // The segment lookup needs segment data and a positive current timestamp. The
                    // range is half-open: a segment from 1 000 to 2 000 contains 1 999 but not 2
                    // 000.
                    if (segmentsValue != null && currentTimestamp > 0L) {
                        TrackInfo[] segments = (TrackInfo[]) segmentsValue;
                        TrackInfo segment = null;
                        for (TrackInfo candidate : segments) {
                            if (currentTimestamp >= candidate.startTime && currentTimestamp < candidate.endTime) {
                                segment = candidate;
                                break;
                            }
                        }
                        // A fresh content object is built on every tick, but it is passed on only
                        // when the segment state changes.
                        MediaContent content = controller.contentFactory.create();
                        content.serviceId.set((String) state.serviceId);
                        // Leaving all segments clears the ids and names once. The outsideSegment
                        // flag stops repeat updates on later ticks.
                        if (segment == null && !controller.outsideSegment) {
                            controller.outsideSegment = true;
                            content.contentId.set(null);
                            content.contentName.set(null);
                            content.parentId.set(null);
                            content.parentName.set(null);
                            controller.updateContent(content);
                            contentUpdated = true;
                        } else if (segment != null && (controller.outsideSegment || !segment.id.equals(controller.currentSegment.id))) {
                            controller.currentSegment = segment;
                            controller.outsideSegment = false;
                            // The length is the segment's span. Example: start 60 000 and end 180
                            // 000 give 120 000.
                            long segmentLength = segment.endTime - segment.startTime;
                            String contentType = segment.contentType;
                            content.hasLength = true;
                            content.contentId.set(segment.id);
                            content.setMediaLength(segmentLength);
                            if (contentType != null && !contentType.isEmpty()) {
                                content.contentType = contentType;
                            }
                            String region = segment.region;
                            content.regionSet = true;
                            // An empty region, or the text "null" in any case, becomes no region.
                            // Any other value is uppercased with the root locale.
                            if (region != null && !region.isEmpty()) {
                                Locale locale = Locale.ROOT;
                                if (!region.toLowerCase(locale).equals("null")) {
                                    content.region = region.toUpperCase(locale);
                                } else {
                                    content.region = null;
                                }
                            } else {
                                content.region = null;
                            }
                            String title = segment.title;
                            // A missing or empty title leaves contentName as the factory created
                            // it.
                            if (title != null && !title.equals("")) {
                                content.contentName.set(segment.title);
                            }
                            controller.updateContent(content);
                            contentUpdated = true;
                        }
                        // New content restarts timing from zero and re-arms both heartbeats, so
                        // they fire 3 s and 5 s into the new content.
                        if (contentUpdated) {
                            controller.accumulatedElapsed = 0L;
                            controller.lastLiveTimestamp = liveTimestamp;
                            ElapsedClock clock = controller.heartbeatClock;
                            clock.running = false;
                            clock.startTime = 0L;
                            clock.accumulated = 0L;
                            clock.start();
                            controller.pendingHeartbeat3 = true;
                            controller.pendingHeartbeat5 = true;
                        }
                    }
                }
                // When the timestamp moved but the content did not change, a playing event that
                // was waiting for a timestamp is sent once, and awaitingTimestamp is cleared.
                if (!contentUpdated && timestampChanged) {
                    AnalyticsReporter reporter = (AnalyticsReporter) labels;
                    if (reporter.isInitialised() && reporter.isPlaying() && reporter.awaitingTimestamp) {
                        reporter.awaitingTimestamp = false;
                        reporter.trackPlaying(reporter.positionClock.getPosition(), reporter.playLabels);
                    }
                }
                // Heartbeats are held back while playback is outside every segment.
                if (!controller.outsideSegment && (controller.pendingHeartbeat3 || controller.pendingHeartbeat5)) {
                    long accumulated = controller.accumulatedElapsed;
                    long elapsed = heartbeatClock.getPosition() + accumulated;
                    long position = controller.getPosition();
                    if (elapsed >= 3000L && controller.pendingHeartbeat3) {
                        ((AnalyticsReporter) labels).trackHeartbeat("echo_hb_3", position);
                        controller.pendingHeartbeat3 = false;
                    }
                    if (elapsed >= 5000L && controller.pendingHeartbeat5) {
                        ((AnalyticsReporter) labels).trackHeartbeat("echo_hb_5", position);
                        controller.pendingHeartbeat5 = false;
                    }
                }
                // Recorded at the end of every tick, after any resync.
                controller.lastPosition = controller.getPosition();
                break;
            }
            case TYPE_RC_LOAD:
                try {
                    // A null static instance is raised as a RuntimeException so that it reaches
                    // the same logging path as a failure from b(). Either way the exception is
                    // logged and not propagated, so the posting thread is not interrupted.
                    u_2 remoteConfigManager = u_2.w;
                    if (remoteConfigManager == null) {
                        throw new RuntimeException("RemoteConfigManager not initialised.");
                    }
                    remoteConfigManager.b();

                } catch (RuntimeException e) {

                    UiUtils.logException(e);
                }
                break;
            // (TYPE_SIZE_HEIGHT, the media cell's autoplay, is in CallbackRunnable.java)
            // MainThreadDisposable.dispose posts type 0 here when it is called off the main
            // thread.
            case TYPE_DISPOSABLE:
                // The payload must be a MainThreadDisposable. Its onDispose runs on whichever
                // thread executes this runnable.
                MainThreadDisposable disposable = (MainThreadDisposable) payload;
                disposable.onDispose();
                break;
            case TYPE_DECK_VIEW:
                // The payload must be the DeckFragment itself. This case only forwards to its
                // post().
                DeckFragment deckContainer = (DeckFragment) payload;
                deckContainer.post();
                break;
            case TYPE_STOPPED_LISTENER:
                // The listener is held only through a WeakReference. If it has been collected, the
                // callback is silently dropped and nothing holds it alive in the meantime.
                WeakReference<StoppedListener> stoppedListenerRef = ((WeakStoppedListener) payload).listenerRef;
                StoppedListener stoppedListener = stoppedListenerRef.get();
                if (stoppedListener != null) {
                    stoppedListener.onStopped();
                }
                break;
            case TYPE_PAUSED_LISTENER:
                // The same weak lookup as the stopped case: a collected listener gets no pause
                // callback.
                WeakReference<PausedListener> pausedListenerRef = ((WeakPausedListener) payload).listenerRef;
                PausedListener pausedListener = pausedListenerRef.get();
                if (pausedListener != null) {
                    pausedListener.onPaused();
                }
                break;
            case TYPE_ENDED_LISTENER:
                // The same weak lookup: a collected listener gets no ended callback.
                WeakReference<EndedListener> endedListenerRef = ((WeakEndedListener) payload).listenerRef;
                EndedListener endedListener = endedListenerRef.get();
                if (endedListener != null) {
                    endedListener.onEnded();
                }
                break;
            default:
                // Any type without its own case, including values outside the constants, reaches
                // here. The payload must therefore be a WeakUnpreparedListener, or the cast fails.
                WeakReference<UnpreparedListener> unpreparedListenerRef = ((WeakUnpreparedListener) payload).listenerRef;
                UnpreparedListener unpreparedListener = unpreparedListenerRef.get();
                if (unpreparedListener != null) {
                    unpreparedListener.onUnprepared();
                }
                break;
        }
    }
}
