package com.google.firebase.messaging;

import app.remoteconfig.RemoteConfigFetcher;

/**
 * The stats client's remote-config manager (merged under this shrunk name): the producer of a
 * media item looked up in the remote config, by region (fetcher c) or, for a media type, through
 * the region that fetcher e gives it. w is the process's manager; it is null until one is made.
 */
public final class u_2 {

    public static u_2 w;

    public Object c;
    public Object e;

    /** The region a media type reports under, from fetcher e's config. */
    public String e(String mediaType) {
        return (String) ((RemoteConfigFetcher) e).config.get(mediaType);
    }

    /** The producer id of a region, from fetcher c's config. */
    public Integer d(String region) {
        return Integer.valueOf(String.valueOf(((RemoteConfigFetcher) c).config.get(region)));
    }
}
