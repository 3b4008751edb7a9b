package app.control;

import android.content.Context;
import android.content.Intent;

import app.context.AndroidContext;
import app.events.EventDispatcher;
import app.media.MediaMetadata2;
import app.media.MediaType;
import app.notification.AndroidNotificationSystem;
import app.notification.MediaActionReceiver;

import uk.co.quarator.smpan.audio.notification.AudioNotificationController;
import uk.co.quarator.smpan.audio.notification.androidNotificationSystem.AudioNotificationService;
import uk.co.quarator.smpan.EndedListener;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.PausedListener;
import uk.co.quarator.smpan.PlayingListener;
import uk.co.quarator.smpan.StoppedListener;

/**
 * Drives the audio notification from player callbacks. Only audio media produces notification
 * data, and running records that paused() showed the notification, so teardown runs once per
 * cycle.
 */
public final class AudioNotificationListener implements MetadataListener, PlayingListener, PausedListener, StoppedListener, EndedListener {
    public final AudioNotificationController controller;
    public boolean running;

    public AudioNotificationListener(AudioNotificationController controller) {
        this.controller = controller;
    }

    // Stops the notification service and unregisters the media action receiver.
    public final void stopNotification() {
        // Guard makes repeated stop calls, such as ended followed by stoppedPlaying, harmless: the
        // service stop and receiver unregister run only while running is set.
        if (this.running) {
            AndroidNotificationSystem notificationSystem = (AndroidNotificationSystem) AudioNotificationController.getNotificationSystem(this.controller);
            AndroidContext androidContext = notificationSystem.androidContext;
            Context context = androidContext.context;
            context.stopService(new Intent(context, AudioNotificationService.class));
            MediaActionReceiver receiver = (MediaActionReceiver) notificationSystem.actionReceiver;
            ((EventDispatcher) receiver.dispatcher).unregister(receiver);
            this.running = false;
        }
    }

    @Override
    public void ended() {
        stopNotification();
    }

    @Override
    public void stoppedPlaying() {
        stopNotification();
    }

    /**
     * Does nothing here; teardown happens in ended and stoppedPlaying.
     */
    @Override
    public void stopped() {
    }

    @Override
    public void paused() {
        // Shows the notification only when mediaUpdated stored data. With none, such as after
        // non-audio media, any shown notification is torn down instead.
        if (AudioNotificationController.getNotificationData(this.controller) != null) {
            if (!this.running) {
                this.running = true;
            }
            NotificationSystem notificationSystem = AudioNotificationController.getNotificationSystem(this.controller);
            NotificationData notificationData = AudioNotificationController.getNotificationData(this.controller);
            ((AndroidNotificationSystem) notificationSystem).show(notificationData);
            return;
        }
        stopNotification();
    }

    @Override
    public void mediaUpdated(MediaMetadata2 mediaMetadata) {
        NotificationData notificationData;
        if (mediaMetadata.mediaType == MediaType.AUDIO) {
            AudioNotificationController.setMetadata(this.controller, mediaMetadata);
            NotificationBuilder builder = AudioNotificationController.getNotificationBuilder(this.controller);
            builder.setMetadata(mediaMetadata);
            // Built for the paused state, with action PAUSE and playing false. paused() later
            // shows exactly this stored data.
            builder.action = NotificationAction.PAUSE;
            builder.playing = false;
            notificationData = builder.build();
        } else {
            // Non-audio media clears the data, so a later paused() stops the notification and
            // playing() does nothing.
            notificationData = null;
        }
        AudioNotificationController.setNotificationData(this.controller, notificationData);
    }

    @Override
    public void playing() {
        // Rebuilds from the stored metadata rather than reusing the stored data. This does not set
        // running; only paused() does, and stopNotification acts only while it is set.
        if (AudioNotificationController.getNotificationData(this.controller) != null) {
            NotificationBuilder builder = AudioNotificationController.getNotificationBuilder(this.controller);
            builder.setMetadata(AudioNotificationController.getMetadata(this.controller));
            builder.action = NotificationAction.PLAY;
            builder.playing = true;
            NotificationData notificationData = builder.build();
            ((AndroidNotificationSystem) AudioNotificationController.getNotificationSystem(this.controller)).show(notificationData);
        }
    }
}
