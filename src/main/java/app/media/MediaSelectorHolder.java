package app.media;

import app.httpcache.CacheResponses;

public interface MediaSelectorHolder {

    public static final CacheResponses primaryEnvironment = new CacheResponses();
    public static final CacheResponses secondaryEnvironment = new CacheResponses();
}
