/*
 * Mutable builder for NotificationData. Callers set the action, playing flag and text fields, then
 * build() copies them into a new NotificationData tagged with a fixed channel id.
 */
package app.control;

import app.media.MediaMetadata2;

public final class NotificationBuilder {
    public NotificationAction action;
    public boolean playing;
    public String subtitle;
    public String title;
    public int notificationId;

    public final NotificationData build() {
        String title = this.title;
        String subtitle = this.subtitle;
        int notificationId = this.notificationId;
        boolean playing = this.playing;
        NotificationAction action = this.action;
        NotificationData notificationData = new NotificationData();
        notificationData.title = title;
        notificationData.subtitle = subtitle;
        // notificationId ends up in the data's largeIcon field.
        notificationData.largeIcon = notificationId;
        notificationData.playing = playing;
        notificationData.action = action;
        // Every notification built here gets this same channel id.
        notificationData.channelId = "uk.co.quarator.smpan.nowplaying";
        return notificationData;
    }

    public final void setMetadata(MediaMetadata2 mediaMetadata) {
        // Null metadata, or metadata missing a title or subtitle, leaves the earlier value in
        // place, so text from previous media can carry over.
        if (mediaMetadata != null) {
            if (mediaMetadata.hasTitle()) {
                this.title = mediaMetadata.title.toString();
            }
            if (mediaMetadata.hasSubtitle()) {
                this.subtitle = mediaMetadata.subtitle.toString();
            }
        }
    }
}
