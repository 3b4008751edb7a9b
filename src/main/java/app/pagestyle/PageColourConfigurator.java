/*
 * Treats the page as a MenuFragment and sets its selected position to a fixed constant. Any other
 * fragment type throws ClassCastException.
 */
package app.pagestyle;

import uk.co.quarator.maf.PageConfiguratorRegistry;
import uk.co.quarator.maf.pages.PageFragment;

import app.menu5.MenuFragment;

public final class PageColourConfigurator implements PageConfiguratorRegistry.PageConfigurator {
    @Override
    public final void configure(PageFragment pageFragment) {
        ((MenuFragment) pageFragment).setSelectedPosition(-1973791);
    }
}
