// Stand-in for the player SDK (the media player library, which no public registry serves): only the
// members this app calls. The base of a player configuration (the app's MobilePlayerConfiguration):
// it holds the media selector configuration, the environment and the user agent it was made with;
// each kind of configuration names its own media set.
package uk.co.quarator.smpan;

import app.mediaset.MediaSet;

public abstract class BaseConfiguration {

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
}
