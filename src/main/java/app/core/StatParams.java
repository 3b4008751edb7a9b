/*
 * A string-keyed parameter map prefilled by whichever of its two constructors is used.
 */
package app.core;

import java.util.HashMap;

import callback.JsonHeaderBuilder;

public final class StatParams extends HashMap {
    public Object payload;

    public StatParams(String result) {
        put("is_background", "false");
        put("result", result);
    }

    public StatParams(JsonHeaderBuilder builder) {
        put("X-API-Key", builder.jsonContentType);
    }
}
