/*
 * Adapts a push listener to the app's Callback: success first announces a saved-data refresh event
 * and then reports success, while error only reports failure.
 */
package app.solmevan.services;

import app.callback.Callback;
import app.events.EventFactory;

import uk.co.quarator.maf.services.Service;

public final class ServicePushCallback implements Callback {

    public final Service.ServicePushListener listener;

    @Override
    public void onError() {
        listener.failure();
    }

    @Override
    public void onSuccess() {
        EventFactory.savedDataRequestRefreshEvent().announce();
        listener.success();
    }

    public ServicePushCallback(final Service.ServicePushListener listener) {
        this.listener = listener;
    }
}
