/*
 * Converts ActiveProfileId to and from a JSON object that holds its string under the field
 * "value". TokenStore registers this adapter with its Gson instance so these ids can be stored.
 */
package uk.co.quarator.iDAuth.v5.simplestore

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import session2.ActiveProfileId

class ActiveProfileIdTypeAdapter : TypeAdapter<ActiveProfileId>() {
    override fun read(reader: JsonReader): ActiveProfileId {
        reader.beginObject()

        var value: String? = null
        while (reader.hasNext()) {
            val name = reader.nextName()
            if (name == "value") {
                value = reader.nextString()
            }
        }
        reader.endObject()

        // If the object has no "value" field, value stays null and the !! throws
        // NullPointerException instead of returning an id.
        return ActiveProfileId(value!!)
    }

    override fun write(writer: JsonWriter, activeProfileId: ActiveProfileId) {
        writer.beginObject()
        writer.name("value").value(activeProfileId.value)
        writer.endObject()
    }
}
