/*
 * Builds a new LightboxPageFragment on every create call from the page registry.
 */
package uk.co.quarator.maf.pages;

public class LightboxPageFactory implements PageFactory {
    public static final String PAGE_TYPE = "gallery";

    @Override
    public PageFragment create() {
        return new LightboxPageFragment();
    }
}
