package app.deck;

import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.maf.view.PageViewModel;

/**
 * Fetches the deck once its service is located and shows it; any failure shows the network error
 * with its retry.
 */
public final class ServiceAvailableCallback implements ServiceLocatorRegistry.Callback, Service.ServiceFetchListener {
    public final DeckFragment fragment;

    public ServiceAvailableCallback(DeckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void serviceAvailable(Service service) {
        service.fetchPageViewModel(this);
    }

    @Override
    public void serviceFailure() {
        fragment.showNetworkError();
    }

    @Override
    public void success(PageViewModel pageViewModel) {
        fragment.showDeck(pageViewModel, null);
    }

    @Override
    public void invalidResponse() {
        fragment.showNetworkError();
    }

    @Override
    public void noResponse() {
        fragment.showNetworkError();
    }
}
