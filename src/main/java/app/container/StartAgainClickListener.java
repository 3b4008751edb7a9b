/*
 * On click, announces QuizStartAgainEvent; the only data put on the bus is the end model's quiz
 * id.
 */
package app.container;

import android.view.View;

import containers.QuizEndModel;
import quiz.params.QuizIdOnlyParams;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class StartAgainClickListener implements View.OnClickListener {
    public final QuizEndModel quiz;

    @Override
    public final void onClick(View view) {
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizStartAgainEvent", new QuizIdOnlyParams(quiz.quizId)));
    }

    public StartAgainClickListener(QuizEndModel quiz) {
        this.quiz = quiz;
    }
}
