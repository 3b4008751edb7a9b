/*
 * Adapts ErrorCallback to one of two static AuthTokenProvider handlers. When error is called, it
 * passes the stored Function0 and the incoming LoadError to the handler that callbackType picks.
 */
package uk.co.quarator.authtoolkit.federatedFlow;

import auth.callback.ErrorCallback;
import auth.callback.LoadError;

import kotlin.jvm.functions.Function0;

public final class FederatedFlowErrorCallback implements ErrorCallback {
    // Selects which AuthTokenProvider handler receives the error
    public final int callbackType;
    public final Function0 callback;

    public FederatedFlowErrorCallback(Function0 function0, int callbackType) {
        this.callbackType = callbackType;
        this.callback = function0;
    }

    @Override // auth.callback.ErrorCallback
    public final void error(LoadError loadError) {
        Function0 function0 = this.callback;
        // Only 0 routes to onExchangeError. Any other value, such as 1 or -1, falls to
        // onRequestAuthCodeError.
        switch (this.callbackType) {
            case 0:
                AuthTokenProvider.onExchangeError(function0, loadError);
                return;
            default:
                AuthTokenProvider.onRequestAuthCodeError(function0, loadError);
                return;
        }
    }
}
