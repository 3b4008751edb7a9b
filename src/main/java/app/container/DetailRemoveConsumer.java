/*
 * The counterpart of DetailAddConsumer: it takes an event's DetailIndex and deletes one matching
 * entry from the quiz view model's openDetailIndices.
 */
package app.container;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class DetailRemoveConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        int indexToRemove = (Integer) event.payload.get("DetailIndex");
        // Looks up the boxed value, then removes by position
        int actualIndex = container.viewModel.openDetailIndices.indexOf(indexToRemove);
        // An index that is not in the list gives -1 and is ignored; when the value appears more
        // than once, only its first occurrence is removed.
        if (actualIndex > -1) {
            container.viewModel.openDetailIndices.remove(actualIndex);
        }

    }

    public DetailRemoveConsumer(QuizContainerView quizContainerView) {
        this.container = quizContainerView;
    }
}
