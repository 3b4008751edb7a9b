/*
 * Restarts the matching quiz from its start screen. It clears the answers and detail state and
 * logs a quiz-start-again stat, then animates with action 2 so that QuizAnimationListener shows
 * the start card.
 */
package app.container;

import containers.QuizContainerModel;
import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent;

public final class QuizRestartConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        // Open detail indices are cleared for every event, before the id check, unlike the state
        // reset below.
        container.viewModel.openDetailIndices.clear();
        // The id match is case-sensitive here.
        if (((String) event.payload.get("QuizId")).equals(container.viewModel.quizId)) {
            container.viewModel.answers.clear();
            QuizContainerModel quizPackage = container.viewModel;
            quizPackage.completed = false;
            quizPackage.showingDetails = false;
            quizPackage.details = null;
            String actionValue = "quiz-start-again";
            UserActionStatWithMetadataEvent.event("click", actionValue, quizPackage.statsMetadata).announce();
            container.addCard(new QuizAnimationListener(container, 2));
        }

    }

    public QuizRestartConsumer(QuizContainerView view) {
        this.container = view;
    }
}
