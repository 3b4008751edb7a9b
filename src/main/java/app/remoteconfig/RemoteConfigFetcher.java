/*
 * Serves as the ContentCallback for a remote config request. A non-empty success body is parsed
 * from JSON into the config map, and failures are logged as RuntimeExceptions that name baseUrl
 * followed by path. isConfigEmpty then reports whether a usable map has arrived.
 */
package app.remoteconfig;

import java.util.HashMap;

import app.support.e_2;

import app.network3.ContentLoader;

import app.analytics4.StreamEventDetails;

import util.JsonMapParser;

import thumbnail.UiUtils;

import callback.ContentCallback;

public final class RemoteConfigFetcher implements ContentCallback {
    public ContentLoader listener;
    public String baseUrl;
    public String path;
    public HashMap config;

    @Override
    public void onFailureWithMessage(String s, StreamEventDetails contentHeaders) {
        // not required
    }

    @Override
    public void onSuccess(String contentString) {
        // A null or empty body leaves config untouched, so any map parsed earlier is kept.
        if (!e_2.isNullOrEmpty(contentString)) {
            try {
                config = JsonMapParser.parseJsonToMap(contentString);
            } catch (Exception e) {
                // A parse failure is only logged, not rethrown, and config keeps its previous
                // value.
                UiUtils.logException(
                    new RuntimeException("Unable to parse remote config: ".concat(e.getMessage()))
                );
            }
        }
    }

    @Override
    public void onFailure(String errorCode) {
        final String errorBase = "Failed to fetch remote config from " + baseUrl + path;

        // Only the exact string "timeout" gets the timed-out wording. Any other code, for example
        // "404", gives "...path with status code: 404". errorCode must be non-null, or equals
        // throws NullPointerException.
        if (errorCode.equals("timeout")) {
            UiUtils.logException(new RuntimeException(errorBase + " request timed out"));
        } else {
            UiUtils.logException(
                new RuntimeException(errorBase + " with status code: " + errorCode)
            );
        }
    }

    public boolean isConfigEmpty() {
        // Returns true both before any successful parse, while config is still null, and when the
        // parsed JSON had no entries.
        return config == null || config.isEmpty();
    }
}
