/*
 * Builds a media-style playback notification with at most one action button and hands it to
 * AudioNotificationService. show registers the MediaActionReceiver with the MediaSession for the
 * two broadcast actions that the notification's intents send. Pressing the action or dismissing
 * the notification therefore reaches the receiver with an EVENT_KEY extra. The fields must be
 * filled before show, as AudioNotificationSetup does; playbackActionListener must be a
 * MediaActionReceiver and contextProvider a ContextWrapper, or the casts throw ClassCastException.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.audio2.TaggedValue;
import app.context.AndroidContext;
import app.control.NotificationAction;
import app.control.NotificationData;
import app.control.NotificationSystem;
import app.control.PlaybackTarget;
import app.functions.ContextWrapper;
import app.session.MediaSession;

import java.util.ArrayList;

import uk.co.quarator.smpan.audio.notification.androidNotificationSystem.AudioNotificationService;

public final class AndroidNotificationSystem implements NotificationSystem {
    public TaggedValue actionHandler;
    public AndroidContext contextHolder;
    public PlaybackTarget listenerRegistry;
    public ContextProvider contextProvider;
    public PlaybackActionListener playbackActionListener;

    public final void show(NotificationData notificationData) {
        TaggedValue actionHandler = this.actionHandler;
        MediaActionReceiver mediaActionReceiver = (MediaActionReceiver) this.playbackActionListener;
        // The receiver gets the action handler before it is registered, so any broadcast after
        // registration sees this state.
        mediaActionReceiver.state = actionHandler;
        ArrayList arrayList = new ArrayList();
        arrayList.add("BROADCAST_INTENT_ACTION");
        arrayList.add("BROADCAST_INTENT_DELETE");
        ((MediaSession) mediaActionReceiver.playbackController).registerReceiver(mediaActionReceiver, arrayList);
        ContextWrapper contextWrapper = (ContextWrapper) this.contextProvider;
        // Channels exist only from API 26; the channel id doubles as its visible name, and
        // IMPORTANCE_LOW keeps the notification silent. Creating a channel whose id already exists
        // adds no second channel, so repeated show calls reuse it.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) contextWrapper.context.getSystemService("notification");
            if (notificationManager != null) {
                NotificationChannel channel = new NotificationChannel(notificationData.channelId, notificationData.channelId, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(contextWrapper.context, notificationData.channelId);
        notificationBuilder.setContentTitle(notificationData.title);
        notificationBuilder.setContentText(notificationData.subtitle);
        notificationBuilder.setSmallIcon(notificationData.largeIcon);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setStyle(style);

        Intent intent = new Intent("BROADCAST_INTENT_DELETE");
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(contextWrapper.context.getPackageName());
        intent.putExtra("EVENT_KEY", "CANCEL");
        // Request code 1 is shared with the action intent below, but the two PendingIntents stay
        // distinct because their intent actions differ. FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing match, and FLAG_IMMUTABLE gives the mutability flag that Android 12 and
        // later require.
        PendingIntent service = PendingIntent.getBroadcast(contextWrapper.context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setDeleteIntent(service);
        NotificationAction notificationAction = notificationData.action;
        if (notificationAction != null) {
            // Index 0 is the only action added, so the compact view shows that one button; with no
            // action, nothing is shown compactly.
            style.setShowActionsInCompactView(0);
            String name = notificationAction.name();
            Intent intent2 = new Intent("BROADCAST_INTENT_ACTION");
            intent2.setPackage(contextWrapper.context.getPackageName());
            // The action's enum name serves both as the button label and as the EVENT_KEY value
            // the receiver gets.
            intent2.putExtra("EVENT_KEY", notificationAction.name());
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(contextWrapper.context, 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.addAction(notificationAction.iconRes, name, broadcastIntent);
        }
        Notification notification = notificationBuilder.build();

        AndroidContext androidContext = this.contextHolder;
        // The built notification goes to AudioNotificationService as a Parcelable extra rather
        // than being posted through NotificationManager here.
        Intent intent4 = new Intent(androidContext.source, AudioNotificationService.class);
        intent4.putExtra("notification_key", notification);
        // The playing flag is sent under the key "notification_cancelable".
        intent4.putExtra("notification_cancelable", notificationData.playing);
        androidContext.source.startService(intent4);
    }
}
