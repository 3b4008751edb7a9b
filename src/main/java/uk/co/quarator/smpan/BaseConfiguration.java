// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The base of a player configuration (the app's MobilePlayerConfiguration):
// it holds the media selector configuration, the environment and the user agent it was made with;
// each kind of configuration names its own media set. As the media selector client's configuration
// (service.ContentInfo2) it gives the selector's address, the user agent and the media set.
package uk.co.quarator.smpan;

import app.mediaset.MediaSet;
import app.settings2.AppSettings;
import model.MultiValueMap;
import service.ContentInfo2;

public abstract class BaseConfiguration implements ContentInfo2 {

    public final MediaSelectorConfig mediaSelectorConfig;
    public final PlayerEnvironment environment;
    public final String userAgent;

    public BaseConfiguration(MediaSelectorConfig mediaSelectorConfig, PlayerEnvironment environment,
                             String userAgent) {
        this.mediaSelectorConfig = mediaSelectorConfig;
        this.environment = environment;
        this.userAgent = userAgent;
    }

    public abstract MediaSet createMediaSet();

    @Override
    public MultiValueMap getEventSink() {
        return new MultiValueMap();
    }

    @Override
    public String getPlatform() {
        return mediaSelectorConfig.baseUrl;
    }

    @Override
    public AppSettings getConfig() {
        return new AppSettings(createMediaSet().toString(), 1);
    }

    @Override
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public String getSessionId() {
        return mediaSelectorConfig.baseUrl;
    }
}
