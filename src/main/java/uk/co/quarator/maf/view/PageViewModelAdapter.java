/*
 * Converts raw page bytes into a root PageViewModel and reports the outcome through a callback.
 */
package uk.co.quarator.maf.view;

public interface PageViewModelAdapter {
    interface Callback {
        void success(PageViewModel rootViewModel);
        void failure();
    }

    void adapt(byte[] contentData, Callback callback);
}
