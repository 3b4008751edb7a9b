/*
 * Declares playback commands: play, pause, stop, an onStop callback, absolute seek and relative
 * skip.
 */
package app.compose;

public interface PlayerControls {
    void onStop();

    void pause();

    void play();

    void seekTo(long position);

    void skipBy(long offset);

    void stop();
}
