/*
 * Reacts to a feedback event for the matching quiz, with the id compared ignoring case. It logs a
 * quiz-feedback click stat, animates to the end details card and sets showingDetails.
 */
package app.container;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent;

public final class QuizFeedbackConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        if (((String) event.payload.get("QuizId")).equalsIgnoreCase(container.viewModel.quizId)) {
            UserActionStatWithMetadataEvent.event("click", "quiz-feedback", container.viewModel.statsMetadata).announce();
            // Action 1 makes QuizAnimationListener call showQuizEndDetails once the animation
            // ends.
            container.addCard(new QuizAnimationListener(container, 1));
            container.viewModel.showingDetails = true;
        }

    }

    public QuizFeedbackConsumer(QuizContainerView container) {
        this.container = container;
    }
}
