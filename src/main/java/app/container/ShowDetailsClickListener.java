/*
 * On click, announces QuizShowDetailsEvent carrying the result model's quiz id, leaving the
 * handling to whichever bus consumer subscribes to that event.
 */
package app.container;

import android.view.View;

import containers.QuizResultModel;
import quiz.params.QuizIdParams;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class ShowDetailsClickListener implements View.OnClickListener {
    public final QuizResultModel quiz;

    @Override
    public final void onClick(View view) {
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizShowDetailsEvent", new QuizIdParams(quiz.quizId)));
    }

    public ShowDetailsClickListener(QuizResultModel quiz) {
        this.quiz = quiz;
    }
}
