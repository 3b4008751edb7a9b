/*
 * Declares what a scrolling card list view must offer: showing a page view model, inserting and
 * removing containers by index, toggling the refresh view and a loading spinner, reporting its
 * cards, and registering listeners for offscreen cards, stopped scrolling and list changes.
 */
package uk.co.quarator.maf;

import java.util.List;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public interface ScrollingCardStreamView extends WindowAttachDetachable {
    /**
     * Receives the metadata of a card that has left the screen.
     */
    public interface CardOffscreenListener {
        void hasGoneOffscreen(ContainerMetadata containerMetadata);
    }

    public interface ScrollingStoppedListener {
        void invoke();
    }

    public interface ListChangedListener {
        void hasChanged();
    }

    void showList(final ContainerPageViewModel containerPageViewModel);
    /**
     * Cards currently counted as consumable, as opposed to getAllCards, which returns every card.
     */
    List<ContainerViewModel> getConsumableCards();
    void addCardOffscreenListener(final CardOffscreenListener cardOffscreenListener);
    void removeCardOffscreenListener(final CardOffscreenListener cardOffscreenListener);

    void removeScrollingStoppedListener(final ScrollingStoppedListener scrollingStoppedListener);

    void addListChangedListener(final ListChangedListener listChangedListener);

    void insertContainersWithViewModelsAtIndex(final List<ContainerViewModel> containerViewModels, int index, boolean performHapticFeedback);

    void removeContainerAtIndices(final List<Integer> indicesToRemove);

    void disableRefreshView();

    void enableRefreshView();

    void showLoadingSpinner();

    void addScrollingStoppedListener(final ScrollingStoppedListener scrollingStoppedListener);
    void hideLoadingSpinner();
    List<ContainerViewModel> getAllCards();
}
