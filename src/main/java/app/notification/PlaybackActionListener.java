package app.notification;

/** Takes the actions of the playback notification (its action and delete broadcasts). */
public interface PlaybackActionListener {
}
