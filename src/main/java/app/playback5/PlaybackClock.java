/*
 * Reports a playback position as the elapsed time of localClock plus the position last seeked to.
 * start launches a single-thread scheduler that runs a callback every second and starts the local
 * clock; stop shuts both down. localClock must be assigned before any of these calls.
 */
package app.playback5;

import app.media4.CallbackRunnable;
import tracking.ClockListener;
import tracking.Listener;
import tracking.MediaEvent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A playback position clock that can be moved to a new position by seeking.
 *
 */
public final class PlaybackClock implements MediaEvent {
	public MediaContent mediaContent;
	public Listener clock;
	public ElapsedClock localClock;
	public ClockListener listener;
	public long offset;
	public long lastSeek;
	/**
	 * local clock time accumulated before each seek
	 */
	public long seekOffset;
	public boolean started;
	public boolean paused;
	public ScheduledExecutorService scheduler;
	public boolean ended;

	@Override
	public final void seek(final long seekTo) {
		// A seek to 0 after an earlier nonzero seek is ignored, and only jumps of more than 1500
		// ms apply: at position 10,000, seeking to 11,000 (delta -1000) does nothing, while 12,000
		// sets offset to 12,000 and restarts the local clock from zero.
		if (this.lastSeek > 0 && seekTo == 0)
			return;
		if (seekTo >= 0) {
			final long position = getPosition();
			final long delta = position - seekTo;
			if (-1500 > delta || delta > 1500) {
				this.offset = seekTo;
				this.seekOffset = this.seekOffset + this.localClock.getPosition();
				this.localClock.running = false;
				this.localClock.startedAt = 0;
				this.localClock.accumulatedMs = 0;
				this.localClock.start();
				this.lastSeek = seekTo;
			}
		}
	}

	@Override
	public final long getBufferedPosition() {
		return 0;
	}

	@Override
	public final long getPosition() {
		return this.localClock.getPosition() + this.offset;
	}

	@Override
	public final void start() {
		if (!this.started) {
			this.scheduler = Executors.newSingleThreadScheduledExecutor();
			this.scheduler.scheduleAtFixedRate(new CallbackRunnable(this, 2), 1,
					1, TimeUnit.SECONDS);
			this.localClock.start();
			this.started = true;
		}
	}

	@Override
	public final void stop() {
		if (this.started && this.scheduler != null
				&& !this.scheduler.isShutdown()) {
			this.scheduler.shutdownNow();
			this.localClock.stop();
			this.started = false;
		}
	}
}
