/*
 * Creates, on class initialization, one shared AnalyticsHub and a volatile array of hubs that
 * starts empty.
 */
package app.shared;

import app.analytics2.AnalyticsHub;

import java.util.ArrayList;

public abstract class SharedInstances {
    public static final AnalyticsHub sharedSession;
    public static volatile AnalyticsHub[] sharedArray;

    static {
        new ArrayList();
        sharedSession = new AnalyticsHub();
        sharedArray = new AnalyticsHub[0];
    }
}
