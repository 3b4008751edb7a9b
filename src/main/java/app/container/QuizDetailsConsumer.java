/*
 * Stores the QuizDetails JSON from a bus event on the quiz view model when the event's QuizId
 * matches, ignoring case; QuizResetConsumer and QuizRestartConsumer set it back to null.
 */
package app.container;

import org.json.JSONObject;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class QuizDetailsConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        if (((String) event.payload.get("QuizId")).equalsIgnoreCase(container.viewModel.quizId)) {
            container.viewModel.details = (JSONObject) event.payload.get("QuizDetails");
        }
    }

    public QuizDetailsConsumer(QuizContainerView quizContainerView) {
        this.container = quizContainerView;
    }
}
