/*
 * Mutable set of stream-level fields with no behaviour, holding a stream's events together with
 * its appsFlyer and app entries.
 */
package app.analytics4;

public final class StreamEventDetails {

    public String duration;
    public AnalyticsEvent[] events;
    public String id;
    public String language;
    public String mediaType;
    public String producer;
    public String title;
    public String sessionId;
    public PlayerOrAppsFlyerInfo appsFlyer;
    public AppOrVersionInfo app;

}
