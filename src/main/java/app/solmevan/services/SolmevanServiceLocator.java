/*
 * Answers every service request, whatever the serviceId, with a new DeckPageService built from the
 * current database and serviceContext fields and passed straight to the callback. Both fields are
 * read at call time, so whatever they hold then, null included, is what the service gets.
 */
package app.solmevan.services;

import app.callback.UasActionSender;

import uk.co.quarator.solmevan.room.AppRoomDatabase;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;

public final class SolmevanServiceLocator implements ServiceLocatorRegistry.ServiceLocator {

    public AppRoomDatabase database;
    public UasActionSender serviceContext;

    @Override
    public void locateService(
            final String serviceId,
            final ServiceLocatorRegistry.ServiceLocator.Callback callback
    ) {
        final DeckPageService deckPageService = new DeckPageService();
        deckPageService.favouritesClient = serviceContext;
        deckPageService.database = database;
        callback.serviceLocated(deckPageService);
    }
}
