package app.playback5;

import com.urbanairship.webkit.AirshipWebView;

import java.io.Serializable;
import java.util.HashMap;

import tracking.EventListener;

/**
 * Runnable that delivers one event. Kind 0 is a view event, kind 1 a user
 * action event, kind 2 a call into {@link AirshipWebView}.
 */
public final class WebViewEventTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String name;
    public final String value;
    public final Object handler;
    public final Serializable data1;
    public final Serializable data2;

    /**
     * Kind 0 is a view event. The listener gets either name with data1 or value with data2, chosen
     * when the task runs.
     */
    public WebViewEventTask(AnalyticsReporter analyticsReporter, EventListener eventListener, String str, HashMap hashMap, String str2, HashMap hashMap2) {
        this.kind = 0;
        this.target = analyticsReporter;
        this.handler = eventListener;
        this.name = str;
        this.data1 = hashMap;
        this.value = str2;
        this.data2 = hashMap2;
    }

    /**
     * Kind 1 takes the same argument types as kind 0 in a different order. Name and value both
     * reach the listener, and only the map differs.
     */
    public WebViewEventTask(AnalyticsReporter analyticsReporter, EventListener eventListener, String str, String str2, HashMap hashMap, HashMap hashMap2) {
        this.kind = 1;
        this.target = analyticsReporter;
        this.handler = eventListener;
        this.name = str;
        this.value = str2;
        this.data1 = hashMap;
        this.data2 = hashMap2;
    }

    /**
     * Kind 2 keeps plain strings in handler, data1 and data2, and run casts them back in the same
     * order.
     */
    public WebViewEventTask(AirshipWebView airshipWebView, String str, String str2, String str3, String str4, String str5) {
        this.kind = 2;
        this.target = airshipWebView;
        this.name = str;
        this.value = str2;
        this.handler = str3;
        this.data1 = str4;
        this.data2 = str5;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventListener listener = (EventListener) this.handler;
                // usesPrimaryValues is asked on every run, so the listener's state at run time
                // picks the argument set, not its state when the task was built.
                if (listener.usesPrimaryValues()) {
                    listener.viewEvent(this.name, AnalyticsReporter.toParams((HashMap) this.data1));
                } else {
                    listener.viewEvent(this.value, AnalyticsReporter.toParams((HashMap) this.data2));
                }
                return;
            }
            case 1: {
                EventListener listener = (EventListener) this.handler;
                if (listener.usesPrimaryValues()) {
                    listener.userActionEvent(this.name, this.value, AnalyticsReporter.toParams((HashMap) this.data1));
                } else {
                    listener.userActionEvent(this.name, this.value, AnalyticsReporter.toParams((HashMap) this.data2));
                }
                return;
            }
            // Any kind other than 0 or 1 lands here. Only the third constructor sets such a kind.
            default:
                AirshipWebView.b((AirshipWebView) this.target, this.name, this.value, (String) this.handler,
                        (String) this.data1, (String) this.data2);
                return;
        }
    }

}
