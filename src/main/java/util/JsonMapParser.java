package util;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** A JSON object as a map of its top-level names to their values (nested objects as JSON). */
public final class JsonMapParser {

    private JsonMapParser() {
    }

    public static HashMap<String, Object> parseJsonToMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> names = object.keys();
        while (names.hasNext()) {
            String name = names.next();
            map.put(name, object.get(name));
        }
        return map;
    }
}
