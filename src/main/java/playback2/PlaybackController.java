/*
 * Tracks the playback position from an ElapsedClock plus offsets and reports content changes to
 * the renderer's position listeners. start() runs a callback once per second on its own scheduler
 * thread, and stop() shuts that thread down. play() restarts the clock from zero before it
 * notifies listeners.
 */
package playback2;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.playback5.AnalyticsReporter;
import app.playback5.ElapsedClock;
import app.playback5.MediaContent;

import app.core2.EventHandler;

import playerapi.Listener;
import playerapi.MediaEvent;
import playerapi.PositionListener;
import playerapi.Renderer;

import app.media4.CallbackRunnable;

public final class PlaybackController implements MediaEvent {
    public Renderer renderer;
    public EventHandler clock;
    public ElapsedClock positionClock;
    public Listener listener;
    public MediaContent option;
    public long startPosition;
    public long baseOffset;
    public long bufferedPosition;
    public long lastPosition;
    public boolean started;
    public boolean ended;
    public boolean seeking;
    public boolean buffering;
    public boolean paused;
    public TrackInfo trackInfo;
    public boolean useOffset;
    public boolean hasOffset;
    public ScheduledExecutorService scheduler;

    @Override
    public void seekTo(long position) {
    }

    public void play(MediaContent content) {
        ElapsedClock positionClock = this.positionClock;
        positionClock.paused = false;
        positionClock.startTime = 0L;
        positionClock.elapsed = 0L;
        // The clock is zeroed and restarted first, so the position read next counts from the new
        // content's start, not the previous item's.
        positionClock.start();

        long position = getPosition();
        long previousPosition = lastPosition;
        // renderer must be an AnalyticsReporter; any other Renderer fails here with
        // ClassCastException.
        AnalyticsReporter reporter = (AnalyticsReporter) renderer;
        // Listeners hear about the change only when the reporter is both prepared and active;
        // lastPosition is updated below either way.
        if (reporter.isPrepared() && reporter.isActive()) {
            reporter.pending = false;
            reporter.content = content;
            // Listeners must not add or remove entries during the callback, or the ArrayList
            // iterator throws ConcurrentModificationException.
            for (PositionListener positionListener : (ArrayList<PositionListener>) reporter.listeners) {
                positionListener.onContentChanged(reporter.content, position, previousPosition);
            }
        }
        lastPosition = getPosition();
    }

    @Override
    public long getBufferPosition() {
        return baseOffset + positionClock.getPosition();
    }

    @Override
    public long getPosition() {
        // Example: baseOffset 5000, trackInfo.offset 2000 and a clock of 1000 give 1000 + 3000 =
        // 4000; with hasOffset true the result is just 1000.
        return trackInfo != null && !hasOffset
            ? positionClock.getPosition() + (baseOffset - trackInfo.offset)
            : positionClock.getPosition();
    }

    @Override
    public void start() {
        // Repeated calls do nothing until stop() clears started.
        if (started) {
            return;
        }

        started = true;
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first callback fires after one second and then every second after that; each start()
        // that follows a stop() creates a new executor.
        scheduler.scheduleAtFixedRate(new CallbackRunnable(this), 1, 1, TimeUnit.SECONDS);

        // When useOffset is set the clock is not started here; play() starts it.
        if (!useOffset) {
            positionClock.start();
        }
    }

    @Override
    public void stop() {
        positionClock.stop();
        started = false;
        if (scheduler != null && !scheduler.isShutdown()) {
            // shutdownNow interrupts a running callback and drops pending runs; the null check
            // covers a stop() that comes before any start().
            scheduler.shutdownNow();
        }
    }
}
