/*
 * Implements LoadState by keeping only the latest position and duration passed to updatePosition,
 * and it ignores start, seek, buffer and end events. requestUpdate wraps this tracker itself, not
 * the update listener, in a new DispatchingHandler and passes it to the state source's
 * announceToAccessibility. The state source must also be a ServiceFactory, or that cast throws
 * ClassCastException.
 */
package app.playback.events;

import progress.LoadState;

import app.core3.ServiceFactory;

import app.config.DispatchingHandler;

public final class PlaybackPositionTracker implements LoadState {

    public final AccessibilityOptions stateSource;
    public final MessageListener updateListener;
    /**
     * Both fields stay at 0 until the first updatePosition call, and each later call overwrites
     * them without any check.
     */
    public long position;
    public long duration;

    public PlaybackPositionTracker(AccessibilityOptions contentLoader, MessageListener listener) {
        stateSource = contentLoader;
        updateListener = listener;
    }

    @Override
    public void onStart() {
        // no implementation required
    }

    @Override
    public void requestUpdate() {
        DispatchingHandler handler = new DispatchingHandler(this);
        ((ServiceFactory) stateSource).announceToAccessibility(handler);
    }

    @Override
    public void onSeek(long in) {
        // no implementation required
    }

    @Override
    public void updatePosition(long position, long duration) {
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void onEnd() {
        // no implementation required
    }

    @Override
    public void onBuffer(long in) {
        // no implementation required
    }
}
