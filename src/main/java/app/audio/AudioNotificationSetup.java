/*
 * Wires a media notification for an SmpPlayer. It builds a MediaSession, wraps the context two
 * ways, connects a MediaActionReceiver for notification button presses and hands the result to an
 * AudioNotificationController.
 */
package app.audio;

import android.content.Context;

import app.audio2.TaggedValue;
import app.context.AndroidContext;
import app.functions.ContextWrapper;
import app.session.MediaSession;
import app.notification.AndroidNotificationSystem;
import app.notification.MediaActionReceiver;

import uk.co.quarator.smpan.audio.notification.AudioNotificationController;
import uk.co.quarator.smpan.SmpPlayer;

public final class AudioNotificationSetup {
    public int notificationId;
    public String notificationText;
    public String notificationTitle;

    /**
     * notificationId, notificationTitle and notificationText are read only when this runs, so set
     * them first; no reference to the created controller is kept here.
     */
    public final void attachNotificationController(Context context, SmpPlayer player) {
        MediaSession controller = new MediaSession(context);
        AndroidContext androidContext = new AndroidContext(context);
        ContextWrapper contextWrapper = new ContextWrapper();
        contextWrapper.context = context;
        MediaActionReceiver mediaActionReceiver = new MediaActionReceiver(controller);
        AndroidNotificationSystem androidNotificationSystem = new AndroidNotificationSystem();
        // This TaggedValue becomes the receiver's state when AndroidNotificationSystem.show runs.
        androidNotificationSystem.actionHandler = new TaggedValue(androidNotificationSystem, 1);
        androidNotificationSystem.contextHolder = androidContext;
        androidNotificationSystem.contextProvider = contextWrapper;
        androidNotificationSystem.playbackActionListener = mediaActionReceiver;
        new AudioNotificationController(player, androidNotificationSystem, this.notificationId, this.notificationTitle, this.notificationText);
    }
}
