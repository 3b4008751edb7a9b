/*
 * A callback pair that is signalled when playback starts and again when it stops.
 */
package app.playback.events;

public interface PlaybackStateListener {

    void onPlaybackStarted();

    void onPlaybackStopped();
}
