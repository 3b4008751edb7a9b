package service;

import com.google.gson.internal.e_2;

import model.MultiValueMap;

/**
 * Read-only accessors for session, platform, user agent and config.
 */
public interface ContentInfo2 {
    MultiValueMap getEventSink();

    String getPlatform();

    e_2 getConfig();

    String getUserAgent();

    String getSessionId();
}
