package quiz.params;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Map pairing QuizId with a QuizDetails JSONObject, which HashMap.put stores by reference.
 */
public final class QuizDetailsParams extends HashMap<String, Object> {
    public QuizDetailsParams(String quizId, JSONObject quizDetails) {
        put("QuizId", quizId);
        put("QuizDetails", quizDetails);
    }
}
