package app.support;

import org.json.JSONObject;

/** Values as the analytics JSON models write them (a missing value as JSON null), as JSONObject.wrap does. */
public final class JsonValues {

    private JsonValues() {
    }

    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }
}
