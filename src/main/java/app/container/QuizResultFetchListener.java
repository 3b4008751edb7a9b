/*
 * Receives the result of a data fetch for a finished quiz. On success it parses the bytes as JSON,
 * shows the score and announces QuizReceivedResponseEvent with the quiz id and the result. On
 * failure, or on any exception while doing so, it shows the error view.
 */
package app.container;

import org.json.JSONObject;

import containers.QuizResultModel;
import quiz.params.QuizDetailsParams;
import uk.co.quarator.solmevan.deck.container.view.QuizEndResultContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.services.datafetching.DataFetcher;

public final class QuizResultFetchListener implements DataFetcher.DataFetcherListener {

    public final QuizEndResultContainerView container;
    public final QuizResultModel quiz;

    @Override
    public final void failed() {
        container.showError();
    }

    @Override
    public final void success(byte[] bytesArray) {
        try {
            // The bytes are decoded with the platform default charset; malformed JSON throws a
            // JSONException, which the catch below handles.
            JSONObject result = new JSONObject(new String(bytesArray));
            container.showScore(quiz, result);
            // The event is announced only after showScore returns, so if showScore throws,
            // showError runs and no event is sent.
            MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizReceivedResponseEvent", new QuizDetailsParams(quiz.quizId, result)));
        } catch (Exception error) {
            container.showError();
        }
    }

    public QuizResultFetchListener(QuizEndResultContainerView container, QuizResultModel quiz) {
        this.container = container;
        this.quiz = quiz;
    }
}
