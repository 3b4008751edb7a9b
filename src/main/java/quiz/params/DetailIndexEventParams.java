/*
 * Map holding one Integer under the key DetailIndex, taken from the constructor argument.
 */
package quiz.params;

import java.util.HashMap;

public final class DetailIndexEventParams extends HashMap<String, Object> {
    public DetailIndexEventParams( int detailIndex) {
        put("DetailIndex", detailIndex);
    }
}
