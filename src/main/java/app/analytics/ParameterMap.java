/*
 * HashMap subclass for parameters, with helpers that build small read-only maps.
 */
package app.analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ParameterMap extends HashMap {
    public static ParameterMap sharedInstance;

    public ParameterMap() {
    }

    public ParameterMap(Map map) {
        super(map);
    }

    public static Map ofSingle(String s1, String s2) {
        HashMap result = new HashMap(1);
        result.put(s1, s2);
        return Collections.unmodifiableMap(result);
    }

    /**
     * If key1 equals key2, the second value replaces the first and the map holds one entry; the
     * maps from both helpers throw on any change.
     */
    public static Map ofPairs(String key1, String value1, String key2, String value2) {
        HashMap result = new HashMap(2);
        result.put(key1, value1);
        result.put(key2, value2);
        return Collections.unmodifiableMap(result);
    }
}
