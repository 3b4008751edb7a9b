/*
 * Holds an immutable media reference made of url, description and type, and converts it to and
 * from JSON. fromJson reads the three keys into the slots of a SharedHelper and returns what its
 * validateAndBuild produces. The constructor reads those same slots, so the slot-to-field mapping
 * must agree in both places. toJson writes the fields back under the same keys, and toString
 * reuses it.
 */
package media2;

import app.holder.SharedHelper;
import json.JsonException;
import json.JsonMap;
import json.JsonParser;
import json.JsonSerializable;
import jsonbuilder.JsonMapBuilder;

/**
 * Media resource described by its url, description and type, serialisable to JSON.
 */
public final class MediaObject implements JsonSerializable {
    public final String url;

    public final String description;

    public final String type;

    /**
     * The slots map as primary to url, secondary to type and tertiary to description. fromJson
     * fills them the same way, so changing one side alone would swap fields.
     */
    public MediaObject(final SharedHelper builder) {
        url = (String) builder.primary;
        description = (String) builder.tertiary;
        type = (String) builder.secondary;
    }

    public static MediaObject fromJson(final JsonParser mediaJson)
            throws JsonException {
        try {
            final SharedHelper builder = new SharedHelper((Object) null);

            builder.primary = mediaJson.asMap().get("url").optString("");
            builder.secondary = mediaJson.asMap().get("type").optString("");
            builder.tertiary = mediaJson.asMap().get("description").optString("");

            return builder.validateAndBuild();
        } catch (IllegalArgumentException e) {
            throw new JsonException("Invalid media object json: " + mediaJson, e);
        }
    }

    @Override
    public JsonParser toJson() {
        JsonMapBuilder builder = JsonMap.newBuilder();
        builder.put("url", url);
        builder.put("description", description);
        builder.put("type", type);
        return JsonParser.wrap(builder.build());
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MediaObject mediaObject = (MediaObject) o;

        // Fields are compared null-safely: two nulls count as equal, while one null and one set
        // value do not.
        if (url != null ? !url.equals(mediaObject.url) : mediaObject.url != null)
            return false;
        if (description != null ? !description.equals(mediaObject.description) : mediaObject.description != null)
            return false;
        return type != null ? type.equals(mediaObject.type) : mediaObject.type == null;

    }

    @Override
    public int hashCode() {
        // Combines the field hashes as 961*url + 31*description + type, with null counting as 0.
        // It uses the same fields as equals, so equal objects hash alike.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints the JSON text built by toJson rather than a list of fields.
        return toJson().toString();
    }
}
