package app.deck;

import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;

/**
 * Pushes the deck to its service, which saves or unsaves it. The button is put back to the state
 * it showed when the save cannot be done; on success the saved-content observer updates it.
 */
public final class ServiceRegistryCallback implements ServiceLocatorRegistry.Callback, Service.ServicePushListener {
    public final DeckFragment fragment;

    public ServiceRegistryCallback(DeckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void serviceAvailable(Service service) {
        service.pushPageViewModel(fragment.deckViewModel, this);
    }

    @Override
    public void serviceFailure() {
        restoreButton();
    }

    @Override
    public void success() {
    }

    @Override
    public void failure() {
        restoreButton();
    }

    private void restoreButton() {
        if (fragment.getView() == null) {
            return;
        }
        if (fragment.saveState == 1) {
            fragment.showUnsaveButton();
        } else {
            fragment.showSaveButton();
        }
    }
}
