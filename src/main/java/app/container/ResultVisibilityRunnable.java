/*
 * Sets the visibility and alpha of parts of the quiz end result view, with the preset chosen by
 * the action code.
 */
package app.container;

import uk.co.quarator.solmevan.deck.container.view.QuizEndResultContainerView;

public final class ResultVisibilityRunnable implements Runnable {
    public final int action;
    public final QuizEndResultContainerView container;

    @Override
    public final void run() {
        // 0 hides the progress bar (GONE and transparent) and 1 shows it fully opaque. 2 and 3
        // make the score progress and the score label VISIBLE at alpha 0, so they take layout
        // space while still unseen. Any other value does the same for the success layout and also
        // shows the details button.
        switch (action) {
            case 0:
                container.progressBar.setVisibility(8);
                container.progressBar.setAlpha(0.0F);
                return;
            case 1:
                container.progressBar.setVisibility(0);
                container.progressBar.setAlpha(1.0F);
                return;
            case 2:
                container.scoreProgress.setVisibility(0);
                container.scoreProgress.setAlpha(0.0F);
                return;
            case 3:
                container.scoreLabel.setVisibility(0);
                container.scoreLabel.setAlpha(0.0F);
                return;
            default:
                container.showDetailButton.setVisibility(0);
                container.successLayout.setVisibility(0);
                container.successLayout.setAlpha(0.0F);
        }
    }

    public ResultVisibilityRunnable(QuizEndResultContainerView quizContainerView, int action) {
        this.action = action;
        this.container = quizContainerView;
    }
}
