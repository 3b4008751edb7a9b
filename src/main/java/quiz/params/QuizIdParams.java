package quiz.params;

import java.util.HashMap;

/**
 * Map with one QuizId entry set from the given string.
 */
public final class QuizIdParams extends HashMap<String, Object> {
    public QuizIdParams(String quizId) {
        put("QuizId", quizId);
    }
}
