package app.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.List;

/**
 * The media session of the playback notification: it registers the receiver of the notification's
 * actions for their broadcasts, and releases it when the notification goes.
 */
public final class MediaSession implements PlaybackController {

    private final Context context;
    private BroadcastReceiver registered;

    public MediaSession(Context context) {
        this.context = context;
    }

    /** The receiver takes the broadcasts of these actions; a receiver already registered is kept. */
    public void registerReceiver(BroadcastReceiver receiver, List<String> actions) {
        if (registered == receiver) {
            return;
        }
        release(registered);
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = receiver;
    }

    /** The receiver takes no more broadcasts; one not registered is left alone. */
    public void release(BroadcastReceiver receiver) {
        if (receiver != null && receiver == registered) {
            context.unregisterReceiver(receiver);
            registered = null;
        }
    }
}
