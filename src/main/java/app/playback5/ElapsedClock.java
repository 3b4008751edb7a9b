/*
 * Measures elapsed milliseconds across start/stop cycles: stop folds the running span into
 * accumulatedMs, and a later start resumes from that total, e.g. running 2 s, stopping, then
 * running 3 s more reads 5000.
 */
package app.playback5;

import app.core2.ContentConverters;
import tracking.Listener;

/**
 * An elapsed-time clock in milliseconds that can be started and stopped.
 *
 */
public final class ElapsedClock implements Listener {



	public final ContentConverters timeSource;

	public boolean running;

	public long startedAt;

	public long accumulatedMs;



	public ElapsedClock() {
		this.timeSource = new ContentConverters(25);
		this.running = false;
		this.startedAt = 0;
		this.accumulatedMs = 0;
	}

	/**
	 * Adds the wall-clock start time to the elapsed total; after stop startedAt is 0, so this
	 * equals getPosition.
	 */
	@Override
	public final long getPositionWithOffset() {
		return this.startedAt + getPosition();
	}
	
	@Override
	public final long getPosition() {
        if (running) {
            return accumulatedMs + (System.currentTimeMillis() - startedAt);
        }
        return accumulatedMs;
	}

	public final void start() {
		if (!this.running) {
			this.running = true;
			this.startedAt = System.currentTimeMillis();
		}
	}

	public final void stop() {
		if (this.running) {
			this.accumulatedMs = getPosition();
			this.running = false;
			this.startedAt = 0;
		}
	}
}
