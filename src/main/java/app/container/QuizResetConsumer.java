/*
 * Resets the matching quiz to a fresh attempt: it clears the answers, sets completed and
 * showingDetails to false and details to null, then animates to the question card.
 */
package app.container;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import containers.QuizContainerModel;

public final class QuizResetConsumer implements MAFEventBus.Consumer {

    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        // This flag is set for every event, before the id check.
        container.viewModel.questionInProgress = true;
        // Unlike the answer, details and feedback consumers, this one compares the id
        // case-sensitively.
        if (((String) event.payload.get("QuizId")).equals(container.viewModel.quizId)) {
            container.viewModel.answers.clear();
            QuizContainerModel quizPackage = container.viewModel;
            quizPackage.completed = false;
            quizPackage.showingDetails = false;
            quizPackage.details = null;
            container.addCard(new QuizAnimationListener(container, 3));
        }

    }

    public QuizResetConsumer(QuizContainerView quizContainerView) {
        this.container = quizContainerView;
    }
}
