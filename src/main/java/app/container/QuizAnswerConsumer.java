/*
 * Records a quiz answer from a bus event and moves the quiz on. Events for other quizzes are
 * ignored, and a question that already has an answer is neither stored nor logged again. The last
 * question then marks the quiz completed and animates to the end result; any other question
 * animates to the question card.
 */
package app.container;

import java.util.Collection;
import java.util.Iterator;

import containers.QuizContainerModel;
import app.model.StatusInfo;
import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent;

public final class QuizAnswerConsumer implements MAFEventBus.Consumer {
    public final QuizContainerView container;

    @Override
    public final void eventReceived(MAFEventBus.Event event) {
        // Quiz ids are compared ignoring case; a missing QuizId gives null, and calling a method
        // on it throws.
        if (((String) event.payload.get("QuizId")).equalsIgnoreCase(container.viewModel.quizId)) {
            String valueOption = (String) event.payload.get("QuizQuestionValueOption");
            String keyOption = (String) event.payload.get("QuizQuestionKeyOption");
            int questionNumber = (Integer) event.payload.get("QuizQuestionNumber");
            Iterable answers = (Iterable) container.viewModel.answers;
            boolean alreadyAnswered;
            // Scans answers for a StatusInfo whose statusCode equals the question number; an empty
            // collection skips the scan.
            if (answers instanceof Collection && ((Collection) answers).isEmpty()) alreadyAnswered = false;
            else {
                Iterator iterator = answers.iterator();

                boolean matches = false;
                // The loop stops at the first match or when the iterator runs out. With stored
                // codes 1 and 2, question 2 ends with alreadyAnswered true and question 3 ends
                // with false.
                do {
                    if (!iterator.hasNext()) {
                        alreadyAnswered = false;
                        break;
                    }

                    Object element = iterator.next();
                    matches = ((StatusInfo) element).statusCode == questionNumber;

                } while (!matches);

                alreadyAnswered = matches;
            }

            if (!alreadyAnswered) {
                QuizContainerModel quizPackage = container.viewModel;
                StatusInfo answer = new StatusInfo();
                // The chosen value option is kept as the message and the question number as the
                // statusCode.
                answer.message = valueOption;
                answer.statusCode = questionNumber;
                quizPackage.answers.add(answer);
                // The stat name embeds the number, so question 4 gives quiz_question_4.
                String statName = "quiz_question_" + questionNumber;
                UserActionStatWithMetadataEvent.event("click", statName, container.viewModel.statsMetadata).announce();
            }

            // This check runs even for a repeated answer, so answering the last question again
            // still completes the quiz and goes to the result.
            if (questionNumber == container.viewModel.questionCount) {
                container.viewModel.completed = true;
                container.addCard(new QuizAnimationListener(container, 0));
            } else {
                container.addCard(new QuizAnimationListener(container, 3));
            }

        }
    }

    public QuizAnswerConsumer(QuizContainerView quizContainerView) {
        this.container = quizContainerView;
    }
}
