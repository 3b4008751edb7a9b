/*
 * Read-only accessors for the event sink, platform, settings, user agent and session id.
 */
package service;

import app.settings2.AppSettings;

import model.MultiValueMap;

public interface ContentInfo2 {
    MultiValueMap getEventSink();

    String getPlatform();

    AppSettings getConfig();

    String getUserAgent();

    String getSessionId();
}
