/*
 * Bus consumer that reloads the deck's cards each time a retry event arrives, ignoring the event's
 * contents.
 */
package app.deck;

import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class RetryEventConsumer implements MAFEventBus.Consumer {

    public final DeckFragment fragment;

    public RetryEventConsumer(final DeckFragment deckFragment) {
        this.fragment = deckFragment;
    }

    @Override
    public void eventReceived(MAFEventBus.Event event) {
        fragment.retrieveCardStream();
    }
}
