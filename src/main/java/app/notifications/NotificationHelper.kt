package app.notifications

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationManagerCompat
import uk.co.quarator.solmevan.R

/**
 * Sets up the app's notification category (the channel its notifications are posted in).
 */
class NotificationHelper(val context: Context) {

    /**
     * Creates the channel (a no-op before Android 8 and when it already exists), then runs block.
     */
    fun setupNotificationCategories(block: (() -> Unit)?) {
        val channel = NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
            .setName(context.getString(R.string.notification_channel_name))
            .build()
        NotificationManagerCompat.from(context).createNotificationChannel(channel)
        block?.invoke()
    }

    companion object {
        const val CHANNEL_ID = "solmevan_notifications"
    }
}
