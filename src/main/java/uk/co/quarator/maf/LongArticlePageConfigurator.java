/*
 * Sets up the toolbar of a long-article page, giving it an up button that dismisses the modal page
 * stack.
 */
package uk.co.quarator.maf;

import uk.co.quarator.maf.events.DismissModalPageStackEvent;
import uk.co.quarator.maf.pages.VerticalScrollingListPageFragment;
import uk.co.quarator.maf.toolbar.ToolbarPresenterFactory;
import uk.co.quarator.maf.toolbar.UpNavigationButton;

public class LongArticlePageConfigurator implements PageConfiguratorRegistry.PageConfigurator<VerticalScrollingListPageFragment> {
    private ToolbarPresenterFactory toolbarPresenterFactory;

    public LongArticlePageConfigurator(ToolbarPresenterFactory toolbarPresenterFactory) {
        this.toolbarPresenterFactory = toolbarPresenterFactory;
    }

    @Override
    public void configure(final VerticalScrollingListPageFragment page) {
        UpNavigationButton upNavigationButton = new UpNavigationButton(new UpNavigationButton.UpNavigationButtonListener() {
            @Override
            public void onClick(UpNavigationButton button) {
                // The click announces the dismiss event instead of navigating directly, leaving
                // the stack handling to the event's listeners.
                DismissModalPageStackEvent.event().announce();
            }
        }, R.drawable.ic_back_arrow);

        // The page itself fills four of the presenter's roles, alongside the up button.
        toolbarPresenterFactory.createPresenter(page, page, page, upNavigationButton, page);
    }
}
