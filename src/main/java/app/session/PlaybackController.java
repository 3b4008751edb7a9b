package app.session;

/**
 * What the media action receiver controls playback through: the media session it belongs to.
 */
public interface PlaybackController {
}
