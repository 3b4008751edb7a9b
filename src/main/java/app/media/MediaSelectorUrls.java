package app.media;

import model.MultiValueMap;

import service.ContentInfo2;

import uk.co.quarator.smpan.d1_2;
import uk.co.quarator.smpan.i3_2;

public final class MediaSelectorUrls implements ContentInfo2 {

    public final d1_2 config;
    public final i3_2 smpConfig;
    public final String userAgent;
    public final String mediaSet;

    /**
     * Only userAgent and mediaSet feed the methods below.
     */
    public MediaSelectorUrls(d1_2 mediaSelectorConfig, i3_2 smpConfig, String str, String str2) {
        config = mediaSelectorConfig;
        this.smpConfig = smpConfig;
        userAgent = str;
        mediaSet = str2;
    }

    /**
     * Each call builds a new object, so callers never share one instance.
     */
    @Override
    public final com.google.gson.internal.e_2 getConfig() {
        return new com.google.gson.internal.e_2(mediaSet, 1);
    }

    @Override
    public final String getUserAgent() {
        return userAgent;
    }

    /**
     * These return fixed endpoint strings that do not depend on constructor arguments.
     */
    @Override
    public final String getPlatform() {
        return "https://open.media.example/mediaselector/6/select";
    }

    @Override
    public final String getSessionId() {
        return "https://secure.media.example/saml/mediaselector/6/select";
    }

    /**
     * Each call returns a new, empty map.
     */
    @Override
    public final MultiValueMap getEventSink() {
        return new MultiValueMap();
    }
}
