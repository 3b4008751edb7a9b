package app.control;

/** Shows the playback notification (the Android one: app.notification.AndroidNotificationSystem). */
public interface NotificationSystem {
}
