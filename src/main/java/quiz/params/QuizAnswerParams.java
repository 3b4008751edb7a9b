package quiz.params;

import java.util.HashMap;

/**
 * Map of four quiz-answer entries: QuizId, QuizQuestionNumber as a boxed Integer, and the key and
 * value option strings.
 */
public final class QuizAnswerParams extends HashMap<String, Object> {
    public QuizAnswerParams(String quizId, int questionNumber, 
                            String questionKeyOption, String questionValueOption) {
        put("QuizId", quizId);
        put("QuizQuestionNumber", questionNumber);
        put("QuizQuestionKeyOption", questionKeyOption);
        put("QuizQuestionValueOption", questionValueOption);
    }
}
