package app.smp

/**
 * What the media notification shows of a media (NotificationMetadata), kept by the notification
 * controller under the media's id.
 */
interface SmpNotificationItem
