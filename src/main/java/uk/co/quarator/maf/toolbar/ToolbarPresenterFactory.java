/*
 * Creates a ToolbarPresenter by passing every argument straight to its constructor, which does all
 * the listener wiring at once. The returned presenter needs no further calls.
 */
package uk.co.quarator.maf.toolbar;

import uk.co.quarator.maf.OnCreateMenuListenable;
import uk.co.quarator.maf.VerticalPageViewModelLoadedListenable;
import uk.co.quarator.maf.WindowAttachDetachable;

public class ToolbarPresenterFactory {
    public ToolbarPresenter createPresenter(ToolbarView toolbarView,
                                            OnCreateMenuListenable onCreateMenuListenable,
                                            VerticalPageViewModelLoadedListenable verticalPageViewModelLoadedListenable,
                                            UpNavigationButton upNavigationButton, WindowAttachDetachable windowAttachDetachable) {
        // upNavigationButton may be null, in which case the presenter adds no up button.
        return new ToolbarPresenter(toolbarView, onCreateMenuListenable,
                verticalPageViewModelLoadedListenable, upNavigationButton, windowAttachDetachable);
    }
}
