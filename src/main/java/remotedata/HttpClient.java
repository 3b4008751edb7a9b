/*
 * One send method taking an int, an ordered map and a string; it may throw JsonException.
 */
package remotedata;

import json.JsonException;
import java.util.LinkedHashMap;

public interface HttpClient {
    Object send(int i, LinkedHashMap linkedHashMap, String str) throws JsonException;
}
