/*
 * Maps page type strings to factories, preloaded with the no-network and lightbox ones, and builds
 * a new fragment for a requested type.
 */
package uk.co.quarator.maf.pages;

import java.util.HashMap;
import java.util.Map;

public class PageFactoryRegistry {
    private final Map<String, PageFactory> factoryMap = new HashMap<>();

    public PageFactoryRegistry() {
        register(new NoNetworkPageFactory(), NoNetworkPageFragment.PAGE_TYPE);
        register(new LightboxPageFactory(), LightboxPageFactory.PAGE_TYPE);
    }

    public PageFragment pageForType(final String pageType) {
        // An unregistered type gets null from the map, so create() throws NullPointerException.
        return factoryMap.get(pageType).create();
    }

    public void register(final PageFactory factory, final String pageType) {
        // Registering a type that is already present replaces its earlier factory.
        factoryMap.put(pageType, factory);
    }
}
