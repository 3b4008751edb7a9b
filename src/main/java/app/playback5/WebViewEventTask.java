/*
 * Carries the arguments of one analytics event so it can be delivered later; the constructor used
 * fixes the kind, and run dispatches on it, letting the listener choose between the primary name
 * and map or the alternate value and map.
 */
package app.playback5;

import java.io.Serializable;
import java.util.HashMap;

import tracking.EventListener;

/**
 * Runnable that delivers one event. Kind 0 is a view event, kind 1 a user
 * action event, kind 2 a call into the push SDK's web view (WebViewEventTaskRoles.java, out of
 * the build: AirshipWebView exists nowhere).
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
     * Argument order differs: here the primary map comes before the alternate string, while the
     * kind 1 constructor takes both strings first.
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

    public WebViewEventTask(AnalyticsReporter analyticsReporter, EventListener eventListener, String str, String str2, HashMap hashMap, HashMap hashMap2) {
        this.kind = 1;
        this.target = analyticsReporter;
        this.handler = eventListener;
        this.name = str;
        this.value = str2;
        this.data1 = hashMap;
        this.data2 = hashMap2;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EventListener listener = (EventListener) this.handler;
                // A view event sends either name with data1 or value with data2, as
                // usesPrimaryValues decides.
                if (listener.usesPrimaryValues()) {
                    listener.viewEvent(this.name, AnalyticsReporter.toParams((HashMap) this.data1));
                } else {
                    listener.viewEvent(this.value, AnalyticsReporter.toParams((HashMap) this.data2));
                }
                return;
            }
            case 1: {
                EventListener listener = (EventListener) this.handler;
                // A user action always sends both name and value; only the parameter map depends
                // on usesPrimaryValues.
                if (listener.usesPrimaryValues()) {
                    listener.userActionEvent(this.name, this.value, AnalyticsReporter.toParams((HashMap) this.data1));
                } else {
                    listener.userActionEvent(this.name, this.value, AnalyticsReporter.toParams((HashMap) this.data2));
                }
                return;
            }
            // Kind 2 (a call into the push SDK's web view) waits in WebViewEventTaskRoles.java.
            default:
                // Neither constructor sets any other kind, so this branch only returns.
                return;
        }
    }

}
