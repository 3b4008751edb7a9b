package app.media;

import model.MultiValueMap;

import service.ContentInfo2;

import app.settings2.AppSettings;

import uk.co.quarator.smpan.MediaSelectorConfig;
import uk.co.quarator.smpan.PlayerEnvironment;

public final class MediaSelectorUrls implements ContentInfo2 {

    public final MediaSelectorConfig config;
    public final PlayerEnvironment smpConfig;
    public final String userAgent;
    public final String mediaSet;

    /**
     * Only the configuration's address, userAgent and mediaSet feed the methods below.
     */
    public MediaSelectorUrls(MediaSelectorConfig mediaSelectorConfig, PlayerEnvironment smpConfig, String str, String str2) {
        config = mediaSelectorConfig;
        this.smpConfig = smpConfig;
        userAgent = str;
        mediaSet = str2;
    }

    /**
     * Each call builds a new object, so callers never share one instance.
     */
    @Override
    public final AppSettings getConfig() {
        return new AppSettings(mediaSet, 1);
    }

    @Override
    public final String getUserAgent() {
        return userAgent;
    }

    /** The selector's address: the configuration's (a setting points it at this machine). */
    @Override
    public final String getPlatform() {
        return config.baseUrl;
    }

    /**
     * A fixed endpoint string that does not depend on constructor arguments.
     */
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
