/*
 * Asynchronous byte source that reports either the fetched bytes or a failure.
 */
package uk.co.quarator.maf.services.datafetching;

public interface DataFetcher {

    void fetch(DataFetcherListener listener);

    public static interface DataFetcherListener {
        void success(byte[] data);

        void failed();
    }
}
