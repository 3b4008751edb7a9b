package adapters;

import android.view.View;

import containers.QuizResultModel;
import uk.co.quarator.solmevan.deck.container.view.QuizEndResultContainerView;

/**
 * Click listener of the quiz score card. Action 3, the retry button, fetches the score again for
 * the model.
 */
public final class ProgrammeAdapter implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public ProgrammeAdapter(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        if (action == 3) {
            ((QuizEndResultContainerView) target).fetchResults((QuizResultModel) payload);
        }
    }
}
