/*
 * Supplies a long duration for a given integer index.
 */
package app.playback.timing;

public interface DurationSource {
    long durationAt(final int index);
}
