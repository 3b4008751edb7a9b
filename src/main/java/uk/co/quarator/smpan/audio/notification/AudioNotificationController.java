package uk.co.quarator.smpan.audio.notification;

import app.audio2.PlaybackCommandHandler;
import app.control.AudioNotificationListener;
import app.control.NotificationBuilder;
import app.control.NotificationData;
import app.control.NotificationSystem;
import app.media.MediaMetadata2;
import app.notification.AndroidNotificationSystem;
import uk.co.quarator.smpan.SmpPlayer;

/**
 * The player's audio notification: it listens to the player (AudioNotificationListener) and shows
 * the notification of the audio playing or paused through the notification system, whose actions
 * come back to the player through a command handler.
 */
public final class AudioNotificationController {

    private final SmpPlayer player;
    private final NotificationSystem notificationSystem;
    private final NotificationBuilder notificationBuilder = new NotificationBuilder();
    private NotificationData notificationData;
    private MediaMetadata2 metadata;

    /** The icon, title and text are the notification's until the media's metadata gives its own. */
    public AudioNotificationController(SmpPlayer player, NotificationSystem notificationSystem, int notificationId,
                                       String title, String text) {
        this.player = player;
        this.notificationSystem = notificationSystem;
        notificationBuilder.notificationId = notificationId;
        notificationBuilder.title = title;
        notificationBuilder.subtitle = text;
        ((AndroidNotificationSystem) notificationSystem).listenerRegistry = new PlaybackCommandHandler(this, 1);
        AudioNotificationListener listener = new AudioNotificationListener(this);
        player.addMetadataListener(listener);
        player.addPlayingListener(listener);
        player.addPausedListener(listener);
        player.addStoppingListener(listener);
        player.addEndedListener(listener);
    }

    /** The player the notification's actions go to. */
    public static SmpPlayer e(AudioNotificationController controller) {
        return controller.player;
    }

    public static NotificationSystem getNotificationSystem(AudioNotificationController controller) {
        return controller.notificationSystem;
    }

    public static NotificationBuilder getNotificationBuilder(AudioNotificationController controller) {
        return controller.notificationBuilder;
    }

    public static NotificationData getNotificationData(AudioNotificationController controller) {
        return controller.notificationData;
    }

    public static void setNotificationData(AudioNotificationController controller, NotificationData notificationData) {
        controller.notificationData = notificationData;
    }

    public static MediaMetadata2 getMetadata(AudioNotificationController controller) {
        return controller.metadata;
    }

    public static void setMetadata(AudioNotificationController controller, MediaMetadata2 metadata) {
        controller.metadata = metadata;
    }
}
