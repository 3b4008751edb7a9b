/*
 * Plain holder for one notification's text, large icon, playing flag, action and channel id,
 * filled by NotificationBuilder.build().
 */
package app.control;

public final class NotificationData {
    public NotificationAction action;
    public String channelId;
    public int largeIcon;
    public boolean playing;
    public String subtitle;
    public String title;
}
