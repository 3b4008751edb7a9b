package quiz.params;

import java.util.HashMap;

/**
 * Map with a single DetailIndex entry holding the boxed index.
 */
public final class DetailIndexParams extends HashMap<String, Object> {
    public DetailIndexParams(int detailIndex) {
        put("DetailIndex", detailIndex);
    }
}
