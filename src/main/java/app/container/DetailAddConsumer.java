/*
 * Listens for bus events and appends each event's DetailIndex to the quiz view model's
 * openDetailIndices, the list that DetailRemoveConsumer removes from.
 */
package app.container;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class DetailAddConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        // The payload must hold an Integer under this key; a missing key makes the unboxing throw.
        int detailIndex = (Integer) event.payload.get("DetailIndex");
        container.viewModel.openDetailIndices.add(Integer.valueOf(detailIndex));
    }

    public DetailAddConsumer(QuizContainerView quizContainerView) {
        this.container = quizContainerView;
    }
}
