/*
 * Wires a toolbar view to page events entirely in its constructor. When the menu is created it
 * adds a share button. A tap announces the share event, which exists only after the page model has
 * loaded, so taps before then do nothing. On detach from the window only the menu listener is
 * removed. An up-navigation button is added only when one is given.
 */
package uk.co.quarator.maf.toolbar;

import uk.co.quarator.maf.OnCreateMenuListenable;
import uk.co.quarator.maf.VerticalPageViewModelLoadedListenable;
import uk.co.quarator.maf.VerticalPageViewModelLoadedListener;
import uk.co.quarator.maf.WindowAttachDetachable;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.ShareButtonTappedEvent;
import uk.co.quarator.maf.view.ContainerPageViewModel;

public class ToolbarPresenter {

    private MAFEventBus.Event shareEvent;

    public ToolbarPresenter(final ToolbarView toolbarView,
                            final OnCreateMenuListenable onCreateMenuListenable,
                            VerticalPageViewModelLoadedListenable verticalPageViewModelLoadedListenable,
                            UpNavigationButton upNavigationButton,
                            final WindowAttachDetachable windowAttachDetachable) {
        final OnCreateMenuListenable.OnCreateMenuListener onCreateMenuListener = new OnCreateMenuListenable.OnCreateMenuListener() {
            @Override
            public void menuCreated() {
                toolbarView.addShareButton(new ToolbarView.ShareButtonTapListener() {
                    @Override
                    public void invoke() {
                        // Null until viewModelLoaded has run; a tap before that is ignored.
                        if (shareEvent != null) {
                            shareEvent.announce();
                        }
                    }
                });
            }
        };
        onCreateMenuListenable.addOnCreateMenuListener(onCreateMenuListener);
        // The page's share event is made once its model has loaded: the headline its first
        // container carries, with that container's metadata (no context: the sharer then starts
        // the share sheet from the application).
        verticalPageViewModelLoadedListenable.addViewModelLoadedListener(new VerticalPageViewModelLoadedListener() {
            @Override
            public void viewModelLoaded(ContainerPageViewModel containerPageViewModel) {
                ContainerMetadata metadata = containerPageViewModel.getContainer(0).getContainerMetadata();
                // Each load replaces the event, so a tap always shares the most recently loaded
                // page.
                shareEvent = ShareButtonTappedEvent.event(null, metadata.containerTitle, metadata);
            }
        });
        windowAttachDetachable.addOnDetachedFromWindow(new WindowAttachDetachable.OnDetachFromWindowListener() {
            @Override
            public void invoke() {
                // Without this the listenable would keep calling menuCreated on this presenter
                // after its window is gone.
                onCreateMenuListenable.removeOnCreateMenuListener(onCreateMenuListener);
            }
        });

        if (upNavigationButton != null) {
            toolbarView.addUpNavigationButton(upNavigationButton);
        }
    }
}
