package quiz.params;

import java.util.HashMap;

/**
 * Map containing only the QuizId entry from the constructor argument.
 */
public final class QuizIdOnlyParams extends HashMap<String, Object> {
    public QuizIdOnlyParams(String quizId) {
        put("QuizId", quizId);
    }
}
