/*
 * Runnable that hands stored bytes to the listener's success method. It carries both real data and
 * server error bodies, so the bytes may be an error payload.
 */
package app.datafetch;

import uk.co.quarator.maf.services.datafetching.DataFetcher.DataFetcherListener;

public final class SuccessNotifier implements Runnable {
    public final DataFetcherListener listener;
    public final byte[] data;

    public SuccessNotifier(DataFetcherListener listener, byte[] data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public final void run() {
        listener.success(data);
    }
}
