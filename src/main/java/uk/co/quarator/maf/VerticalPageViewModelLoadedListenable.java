/*
 * Lets listeners register for vertical page view-model load notifications.
 */
package uk.co.quarator.maf;

public interface VerticalPageViewModelLoadedListenable {
    void addViewModelLoadedListener(VerticalPageViewModelLoadedListener listener);
}
