package app.control;

import android.content.Context;
import android.content.Intent;

import app.context.AndroidContext;
import app.media.MediaMetadata2;
import app.media.MediaType;
import app.notification.AndroidNotificationSystem;
import app.notification.MediaActionReceiver;
import app.session.MediaSession;

import uk.co.quarator.smpan.audio.notification.AudioNotificationController;
import uk.co.quarator.smpan.audio.notification.androidNotificationSystem.AudioNotificationService;
import uk.co.quarator.smpan.EndedListener;
import uk.co.quarator.smpan.MetadataListener;
import uk.co.quarator.smpan.PausedListener;
import uk.co.quarator.smpan.PlayingListener;
import uk.co.quarator.smpan.StoppedListener;

/**
 * Drives the audio notification from player callbacks. Only audio media produces notification
 * data, and running records that the notification is shown, so teardown runs once per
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
        // Guard makes repeated stop calls, such as onEnded followed by onStopped, harmless: the
        // service stop and receiver unregister run only while running is set.
        if (this.running) {
            AndroidNotificationSystem notificationSystem = (AndroidNotificationSystem) AudioNotificationController.getNotificationSystem(this.controller);
            AndroidContext androidContext = notificationSystem.contextHolder;
            Context context = androidContext.source;
            context.stopService(new Intent(context, AudioNotificationService.class));
            MediaActionReceiver receiver = (MediaActionReceiver) notificationSystem.playbackActionListener;
            ((MediaSession) receiver.playbackController).release(receiver);
            this.running = false;
        }
    }

    @Override
    public void onEnded() {
        stopNotification();
    }

    @Override
    public void onStopped() {
        stopNotification();
    }

    /**
     * Does nothing here; teardown happens in onEnded and onStopped.
     */
    public void stopped() {
    }

    @Override
    public void onPaused() {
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
        if (mediaMetadata.mediaAvType == MediaType.AUDIO) {
            AudioNotificationController.setMetadata(this.controller, mediaMetadata);
            NotificationBuilder builder = AudioNotificationController.getNotificationBuilder(this.controller);
            builder.setMetadata(mediaMetadata);
            // Built for the paused state, with action PLAY and playing false. onPaused() later
            // shows exactly this stored data.
            builder.action = NotificationAction.PLAY;
            builder.playing = false;
            notificationData = builder.build();
        } else {
            // Non-audio media clears the data, so a later onPaused() stops the notification and
            // onPlaying() does nothing.
            notificationData = null;
        }
        AudioNotificationController.setNotificationData(this.controller, notificationData);
    }

    @Override
    public void onPlaying() {
        // Rebuilds from the stored metadata rather than reusing the stored data.
        if (AudioNotificationController.getNotificationData(this.controller) != null) {
            this.running = true;
            NotificationBuilder builder = AudioNotificationController.getNotificationBuilder(this.controller);
            builder.setMetadata(AudioNotificationController.getMetadata(this.controller));
            builder.action = NotificationAction.PAUSE;
            builder.playing = true;
            NotificationData notificationData = builder.build();
            ((AndroidNotificationSystem) AudioNotificationController.getNotificationSystem(this.controller)).show(notificationData);
        }
    }
}
