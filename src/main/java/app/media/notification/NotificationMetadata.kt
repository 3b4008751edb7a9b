/*
 * Bundles a notification's title, subtitle, optional artwork URL and optional launch intent.
 */
package app.media.notification

import android.app.PendingIntent
import app.smp.SmpNotificationItem

data class NotificationMetadata(
    val title: String,
    val subtitle: String,
    val artworkUrl: String?,
    val launchIntent: PendingIntent?
) : SmpNotificationItem
