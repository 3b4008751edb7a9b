/*
 * Declares the player commands callers can issue: loading a PlaybackSession embedded or full
 * screen, transport control, seeking to a ZeroTimeStamp, plugin registration and subtitle
 * toggling.
 */
package uk.co.quarator.smpan;

import app.player.model.ZeroTimeStamp;
import app.playback3.PlaybackSession;
import pluginapi.Plugin;

public interface SmpPlayerApi {

    void load(PlaybackSession playbackSession);

    void loadFullScreen(PlaybackSession playbackSession);

    void pause();

    void play();

    void registerPlugin(Plugin plugin);

    void seekTo(ZeroTimeStamp time);

    void stop();

    void subtitlesOff();

    void subtitlesOn();
}
