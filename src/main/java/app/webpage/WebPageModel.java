/*
 * Page view model that carries only the URL to load into the web view.
 */
package app.webpage;

import uk.co.quarator.maf.view.PageViewModel;

public final class WebPageModel implements PageViewModel {
    public String url;
}
