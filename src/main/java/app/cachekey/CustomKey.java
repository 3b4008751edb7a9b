/*
 * Wraps one JsonParser value as a ChapterPageSet key. Its JSON form is a one-entry map under
 * "custom", and its equality and hash come only from the wrapped value.
 */
package app.cachekey;

import app.json.JsonMap;
import app.json.JsonParser;

import app.web.AppStatsLabels;

import media2.ChapterPageSet;

public final class CustomKey implements ChapterPageSet {
    public final JsonParser parser;

    public CustomKey(JsonParser parser) {
        this.parser = parser;
    }

    @Override
    public final JsonParser toJson() {
        AppStatsLabels map = JsonMap.newBuilder();
        map.put("custom", parser);
        return JsonParser.wrap(map.build());
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || CustomKey.class != o.getClass()) return false;

        CustomKey that = (CustomKey) o;
        // Equality uses the wrapped value and nothing else, matching hashCode, so equal keys
        // always hash alike.
        return this.parser.equals(that.parser);
    }

    @Override
    public final int hashCode() {
        return parser.hashCode();
    }
}
