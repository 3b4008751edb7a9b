/*
 * Connects a scrolling card view to a stats coordinator. Cards are reported as starting to be
 * consumable when the page becomes visible, scrolling stops, the list changes or the view attaches
 * to a window. They are reported as ending when they go offscreen or when the page stops being
 * visible. The constructor wires every listener; after that the presenter only forwards showList,
 * and on detach it removes the offscreen and scrolling-stopped listeners.
 */
package uk.co.quarator.maf;

import java.util.List;

import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import uk.co.quarator.maf.view.ContainerViewModel;

public class ScrollingCardStreamViewPresenter {
    private ScrollingCardStreamView view;
    private final StatsCoordinator statsCoordinator;

    public ScrollingCardStreamViewPresenter(final ScrollingCardStreamView scrollingCardStreamView, StatsCoordinator statsCoordinator, VisibilityListenable visibilityListenable) {
        this.view = scrollingCardStreamView;
        this.statsCoordinator = statsCoordinator;
        visibilityListenable.addIsVisibilityListener(new VisibilityListenable.VisibilityListener() {
            @Override
            public void isVisible() {
                List<ContainerViewModel> consumableCards = scrollingCardStreamView.getConsumableCards();
                informStatsCoordinatorOfConsumableCards(consumableCards);
            }

            @Override
            public void isNotVisible() {
                // All cards, not only the consumable ones, are ended here, so none stays counted
                // while the page is hidden; cards without metadata are skipped.
                for (ContainerViewModel viewModel : scrollingCardStreamView.getAllCards()) {
                    if(viewModel.getContainerMetadata() != null) {
                        statsCoordinator.didEndBeingConsumable(viewModel.getContainerMetadata());
                    }
                }
            }
        });

        // Kept in a local variable so the same instance can be handed to the detach listener for
        // removal.
        final ScrollingCardStreamView.ScrollingStoppedListener scrollingStoppedListener = new ScrollingCardStreamView.ScrollingStoppedListener() {
            @Override
            public void invoke() {
                informStatsCoordinatorOfConsumableCards(scrollingCardStreamView.getConsumableCards());
            }
        };
        scrollingCardStreamView.addScrollingStoppedListener(scrollingStoppedListener);

        // This listener, the visibility listener and the attach listener are not passed to the
        // detach listener, so they stay registered after detach.
        ScrollingCardStreamView.ListChangedListener listChangedListener = new ScrollingCardStreamView.ListChangedListener() {
            @Override
            public void hasChanged() {
                informStatsCoordinatorOfConsumableCards(scrollingCardStreamView.getConsumableCards());
            }
        };
        scrollingCardStreamView.addListChangedListener(listChangedListener);

        ScrollingCardStreamView.CardOffscreenListener cardOffscreenListener = new ScrollingCardStreamView.CardOffscreenListener() {
            @Override
            public void hasGoneOffscreen(ContainerMetadata containerMetadata) {
                statsCoordinator.didEndBeingConsumable(containerMetadata);
            }
        };
        scrollingCardStreamView.addCardOffscreenListener(cardOffscreenListener);

        scrollingCardStreamView.addOnAttachedToWindow(new WindowAttachDetachable.OnAttachedToWindowListener() {
            @Override
            public void invoke() {
                informStatsCoordinatorOfConsumableCards(scrollingCardStreamView.getConsumableCards());
            }
        });

        scrollingCardStreamView.addOnDetachedFromWindow(new RemoveOtherListenersOnDetachFromWindowListener(scrollingCardStreamView, cardOffscreenListener, scrollingStoppedListener));
    }

    /**
     * The presenter does not remember which cards it already reported, so the same card can be
     * passed to didStartBeingConsumable again on every trigger.
     */
    private void informStatsCoordinatorOfConsumableCards(List<ContainerViewModel> consumableCards) {
        for (ContainerViewModel containerViewModel : consumableCards) {
            if(containerViewModel.getContainerMetadata() != null) {
                statsCoordinator.didStartBeingConsumable(containerViewModel.getContainerMetadata());
            }
        }
    }

    public void showList(ContainerPageViewModel containerPageViewModel) {
        view.showList(containerPageViewModel);
    }

    /**
     * Holds the listener instances that were registered and removes those same instances when the
     * view detaches.
     */
    public static class RemoveOtherListenersOnDetachFromWindowListener implements WindowAttachDetachable.OnDetachFromWindowListener {
        private final ScrollingCardStreamView scrollingCardStreamView;
        private final ScrollingCardStreamView.CardOffscreenListener cardOffscreenListener;
        private final ScrollingCardStreamView.ScrollingStoppedListener scrollingStoppedListener;

        public RemoveOtherListenersOnDetachFromWindowListener(ScrollingCardStreamView scrollingCardStreamView, ScrollingCardStreamView.CardOffscreenListener cardOffscreenListener, ScrollingCardStreamView.ScrollingStoppedListener scrollingStoppedListener) {
            this.scrollingCardStreamView = scrollingCardStreamView;
            this.cardOffscreenListener = cardOffscreenListener;
            this.scrollingStoppedListener = scrollingStoppedListener;
        }

        @Override
        public void invoke() {
            scrollingCardStreamView.removeCardOffscreenListener(cardOffscreenListener);
            scrollingCardStreamView.removeScrollingStoppedListener(scrollingStoppedListener);
        }
    }
}
