/*
 * Receives fetch results for a SolmevanComponentLocator: success stores the page model in the
 * locator's pageViewModel, while invalidResponse and noResponse leave that field as it was.
 */
package app.solmevan.services;

import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;

public final class FetchListener implements Service.ServiceFetchListener {

    public final SolmevanComponentLocator holder;

    @Override
    public void invalidResponse() { }

    @Override
    public void noResponse() { }

    @Override
    public void success(final PageViewModel pageViewModel) {
        // A PageViewModel of any other class throws ClassCastException here.
        final SolmevanPageViewModel solmevanPageViewModel = (SolmevanPageViewModel) pageViewModel;
        this.holder.pageViewModel = solmevanPageViewModel;
    }

    public FetchListener(final SolmevanComponentLocator serviceLocator) {
        this.holder = serviceLocator;
    }
}
