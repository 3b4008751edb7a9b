/*
 * Immutable description of the content an analytics event refers to, read by
 * AnalyticsEvent.contentJson to fill the content object. version is nested as its own JSON object
 * and may be null, which leaves that key out.
 */
package app.analytics4;

import java.io.Serializable;

public final class ContentDetails implements Serializable {
    public final String id;
    public final String language;
    public final String mediaType;
    public final String type;
    public final String title;
    public final String mode;
    public final AppOrVersionInfo version;

    public ContentDetails(String id, String language, String mediaType, String type, String title, String mode, AppOrVersionInfo version) {
        this.id = id;
        this.language = language;
        this.mediaType = mediaType;
        this.type = type;
        this.title = title;
        this.mode = mode;
        this.version = version;
    }
}
