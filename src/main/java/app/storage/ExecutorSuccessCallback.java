/*
 * Success callback with two modes, chosen by which constructor is used. Mode 0 runs a
 * DispatchRunnable with code 6 on the hub's executor, passing itself and the response. Mode 1
 * ignores the response and reports Boolean true to the stored callback.
 */
package app.storage;

import app.analytics2.AnalyticsHub;
import app.core2.EventHandler;
import app.dispatch2.DispatchRunnable;

import auth.callback.ImageResponse;
import auth.callback.SuccessCallback;

import callback.ResultCallback;
import callback.SwitchingCallback;

import java.util.concurrent.Executor;

public final class ExecutorSuccessCallback implements SuccessCallback {
    /**
     * 0 from the AnalyticsHub constructor, 1 from the EventHandler one. The two constructors store
     * their arguments in nation and state in opposite roles.
     */
    public final int i;
    public final Object nation;
    public final Object state;

    public ExecutorSuccessCallback(SuccessCallback successCallback, AnalyticsHub analyticsHub) {
        this.i = 0;
        this.nation = successCallback;
        this.state = analyticsHub;
    }

    public ExecutorSuccessCallback(EventHandler dispatchHandler, SwitchingCallback switchingCallback) {
        this.i = 1;
        this.state = dispatchHandler;
        this.nation = switchingCallback;
    }

    @Override
    public final void success(ImageResponse imageResponse) {
        switch (this.i) {
            case 0:
                ((Executor) ((AnalyticsHub) this.state).delegate).execute(new DispatchRunnable(6, this, imageResponse));
                return;
            default:
                ((ResultCallback) this.nation).onSuccess(Boolean.valueOf(true));
                return;
        }
    }
}
