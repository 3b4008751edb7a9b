/*
 * Supplies a fresh NoNetworkPageFragment each time the page registry asks for one.
 */
package uk.co.quarator.maf.pages;

public class NoNetworkPageFactory implements PageFactory {
    public static final String PAGE_TYPE = "NO_NETWORK_PAGE_TYPE";

    @Override
    public PageFragment create() {
        return new NoNetworkPageFragment();
    }
}
