package uk.co.quarator.smpan.audio.notification.androidNotificationSystem;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the playback notification it is started with ("notification_key"): while the playback goes
 * on ("notification_cancelable" true) the service runs in the foreground with it; otherwise it
 * leaves the foreground and the notification stays, for the user to dismiss. Stopping the service
 * takes the notification away.
 */
public final class AudioNotificationService extends Service {

    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = intent == null ? null : intent.getParcelableExtra("notification_key");
        if (notification == null) {
            return START_NOT_STICKY;
        }
        if (intent.getBooleanExtra("notification_cancelable", false)) {
            startForeground(NOTIFICATION_ID, notification);
        } else {
            stopForeground(STOP_FOREGROUND_DETACH);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
