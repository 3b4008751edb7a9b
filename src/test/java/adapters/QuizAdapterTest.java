/*
 * Checks how QuizAdapter turns a marked quiz's JSON into a QuizEndModel whose cells are
 * FormViewModel rows. The cases cover a normal marked quiz, a question with no score fields and an
 * empty question map. Robolectric with a bare Application makes the Android classes available
 * without starting the full app.
 */
package adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import app.viewmodel2.FormViewModel;
import containers.QuizEndModel;
import uk.co.quarator.maf.components.Brand;

/**
 * The end details of a marked quiz: one row per question, numbered from 1, with the label of the
 * option the user chose and whether they scored the question's full marks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizAdapterTest {
    /**
     * Two questions keyed "0" and "1": the first is answered "b" with score 1 of 1, the second "a"
     * with score 0 of 1. Each option's value is matched against selectedAnswers and its label is
     * what the row shows, so the expected titles are "4" and "5".
     */
    private static final String MARKED = "{\"questions\":{"
            + "\"0\":{\"prompt\":\"2+2?\",\"response\":\"Four.\",\"score\":1,\"maxScore\":1,\"selectedAnswers\":[\"b\"],"
            + "\"options\":{\"x\":{\"value\":\"a\",\"label\":\"3\",\"content\":[]},\"y\":{\"value\":\"b\",\"label\":\"4\",\"content\":[]}}},"
            + "\"1\":{\"prompt\":\"3+3?\",\"response\":\"Six.\",\"score\":0,\"maxScore\":1,\"selectedAnswers\":[\"a\"],"
            + "\"options\":{\"x\":{\"value\":\"a\",\"label\":\"5\",\"content\":[]},\"y\":{\"value\":\"b\",\"label\":\"6\",\"content\":[]}}}}}";

    @Test
    public void markedQuestionsBecomeNumberedRowsWithTheChosenOption() throws Exception {
        // The open-rows list is passed in and must come back as the very same object, which
        // assertSame checks below.
        ArrayList<Integer> openRows = new ArrayList<>(Arrays.asList(1));
        Brand brand = new Brand(0, "Solmevan", 0, 0);

        QuizEndModel end = (QuizEndModel) new QuizAdapter("quiz-1", openRows)
                .adapt(null, new JSONObject(MARKED), "QuizEndDetails", brand, 4);

        assertEquals("quiz-1", end.quizId);
        assertSame(openRows, end.details.children);
        // Field mapping as the asserts trace it: count is the 1-based position, title the chosen
        // option's label, label the question's response and url its prompt.
        FormViewModel first = (FormViewModel) end.details.cells.get(0);
        FormViewModel second = (FormViewModel) end.details.cells.get(1);
        assertEquals(1, first.count);
        assertEquals("4", first.title);
        assertTrue(first.selected);
        assertEquals("Four.", first.label);
        assertEquals("2+2?", first.url);
        assertEquals(2, second.count);
        assertEquals("5", second.title);
        // In the second question score 0 is below maxScore 1, so selected is false.
        assertFalse(second.selected);
    }

    @Test
    public void aQuestionWithoutAScoreIsNotCorrect() throws Exception {
        // No "score" and no "maxScore": a missing score must not match a missing maximum.
        String unscored = "{\"questions\":{\"0\":{\"selectedAnswers\":[\"a\"],"
                + "\"options\":{\"x\":{\"value\":\"a\",\"label\":\"3\",\"content\":[]}}}}}";
        QuizEndModel end = (QuizEndModel) new QuizAdapter("quiz-1", new ArrayList())
                .adapt(null, new JSONObject(unscored), "QuizEndDetails", new Brand(0, "Solmevan", 0, 0), 0);

        assertFalse(((FormViewModel) end.details.cells.get(0)).selected);
    }

    @Test
    public void aQuizWithNoQuestionsHasNoRows() throws Exception {
        QuizEndModel end = (QuizEndModel) new QuizAdapter("quiz-1", new ArrayList())
                .adapt(null, new JSONObject("{\"questions\":{}}"), "QuizEndDetails", new Brand(0, "Solmevan", 0, 0), 0);

        // An empty questions object gives an empty cell list, not an error.
        assertTrue(end.details.cells.isEmpty());
    }
}
