package quiz.params;

import java.util.HashMap;

/**
 * Map with a single lowercase position key holding the boxed int.
 */
public final class QuizPositionParams extends HashMap<String, Object> {
    public QuizPositionParams(int position) {
        put("position", position);
    }
}
