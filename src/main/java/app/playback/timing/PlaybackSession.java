/*
 * Groups the store, duration source, dispatcher, tracker and start time of one playback, all fixed
 * at construction. position is the only mutable field; it starts at zero and only callers change
 * it.
 */
package app.playback.timing;

import com.google.gson.internal.e_2;

import pagespec.NegativePageSpec;

import app.stream.Stream2;

public final class PlaybackSession {
    public final DurationSource durations;
    public final e_2 tracker;
    public final Stream2 store;
    public final long startTime;
    public final NegativePageSpec dispatcher;
    public int position;

    public PlaybackSession(final Stream2 store, final DurationSource durations, final NegativePageSpec dispatcher, final long startTime, final e_2 tracker) {
        this.store = store;
        this.durations = durations;
        this.dispatcher = dispatcher;
        this.startTime = startTime;
        this.tracker = tracker;
    }
}
