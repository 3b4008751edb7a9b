/*
 * Maps page ids to configurators and looks one up by a fragment's page id, falling back to a
 * shared configurator that does nothing when no id matches.
 */
package uk.co.quarator.maf;

import java.util.HashMap;
import java.util.Map;

import uk.co.quarator.maf.pages.PageFragment;

public class PageConfiguratorRegistry {
    private Map<String, PageConfigurator> pageConfiguratorMap = new HashMap<>();

    /**
     * Returned for unregistered ids so callers can call configure without a null check.
     */
    private static final PageConfigurator NULL_CONFIGURATOR = new PageConfigurator() {
        @Override
        public void configure(PageFragment pageFragment) {
            //noop
        }
    };

    public PageConfigurator lookupPageConfigurator(PageFragment pageFragment){
        if(pageConfiguratorMap.containsKey(pageFragment.getPageId())){
            return pageConfiguratorMap.get(pageFragment.getPageId());
        }

        return NULL_CONFIGURATOR;
    }

    public void registerConfigurator(String pageId, PageConfigurator pageConfigurator){
        // A second registration for the same page id replaces the first.
        pageConfiguratorMap.put(pageId, pageConfigurator);
    }

    public interface PageConfigurator<T extends PageFragment> {
        void configure(T pageFragment);
    }
}
