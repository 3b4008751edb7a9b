/*
 * Holds the request settings, cached etag and listener for one loader, and starts a background GET
 * through HttpRequestTask only when the URL is non-empty.
 */
package app.network3;

import callback.ContentCallback;

import app.analytics4.StreamEventDetails;

public final class ContentLoader {
    public static String baseUrl = "";
    public String etag;
    public StreamEventDetails activityMessage;
    public boolean useCache;
    public ContentCallback listener;

    public ContentLoader() {
        this.useCache = false;
    }

    public final void load(final String s) {
        if (s != null && !s.equals("")) {
            new HttpRequestTask(this).execute(new String[]{s});
        }
    }
}
