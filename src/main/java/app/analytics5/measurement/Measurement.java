package app.analytics5.measurement;

import java.util.HashMap;

import app.analytics4.StreamEventDetails;
import app.network3.ContentLoader;
import app.util5.CacheMode;
import callback.ContentCallback;
import thumbnail.UiUtils;

/**
 * What the comScore tracker (ComscoreAnalytics) measures with: the labels its page views carry (a
 * null value clears one), the customer, app and address they are sent to, and the loader that
 * sends them, whose answers come back here.
 */
public final class Measurement implements ContentCallback {

    public final int kind;
    public final HashMap<String, String> labels = new HashMap<>();
    public final ContentLoader loader = new ContentLoader();
    public CacheMode cacheMode;
    public String customerId;
    public String packageName;
    public String url;
    public String versionName;

    public Measurement(int kind) {
        this.kind = kind;
    }

    public void setLabel(String key, String value) {
        if (value == null) {
            labels.remove(key);
        } else {
            labels.put(key, value);
        }
    }

    @Override
    public void onSuccess(String content) {
        UiUtils.checkLogLevel(1, "comScore page view sent");
    }

    @Override
    public void onFailure(String event) {
        UiUtils.checkLogLevel(3, "comScore page view failed: " + event);
    }

    @Override
    public void onFailureWithMessage(String event, StreamEventDetails details) {
        onFailure(event);
    }
}
