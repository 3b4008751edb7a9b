/*
 * Builds the next quiz screen once a card transition animation ends: it empties the quiz layout
 * and then shows the screen picked by the action code.
 */
package app.container;

import android.animation.Animator;

import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;

public final class QuizAnimationListener implements Animator.AnimatorListener {
    public final int action;
    public final QuizContainerView container;

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // 0 shows the end result, 1 the end details, 2 the start screen, and 3 or any other value
        // the current question from the view model. QuizAnswerConsumer passes 0 and 3,
        // QuizFeedbackConsumer passes 1, QuizRestartConsumer passes 2 and QuizResetConsumer passes
        // 3.
        switch (action) {
            case 0:
                // The old views are removed first, so the new screen replaces the previous card
                // instead of stacking on top of it.
                container.quizContainerLayout.removeAllViews();
                container.showQuizEndResult();
                return;
            case 1:
                container.quizContainerLayout.removeAllViews();
                container.showQuizEndDetails();
                return;
            case 2:
                container.quizContainerLayout.removeAllViews();
                container.showQuizStart();
                return;
            default:
                container.quizContainerLayout.removeAllViews();
                container.showQuestion(container.viewModel);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    public QuizAnimationListener(QuizContainerView container, int action) {
        this.action = action;
        this.container = container;
    }
}
