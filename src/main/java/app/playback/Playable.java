/*
 * Declares a playable item that gives its TimeStamp session, reports whether it is playing and
 * starts playback.
 */
package app.playback;

import app.player.model.TimeStamp;

public interface Playable {
    TimeStamp getSession();

    boolean isPlaying();

    void play();
}
