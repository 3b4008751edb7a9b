/*
 * Converts a TokenRefreshTimestamp to and from a JSON object of the form {"value": 42}, which Gson
 * uses when it is registered for that type.
 */
package uk.co.quarator.iDAuth.v5

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader as JsonTokenReader
import com.google.gson.stream.JsonWriter as JsonTokenWriter
import app.auth2.TokenRefreshTimestamp

/**
 * Serializes a [TokenRefreshTimestamp] as a JSON object holding a single "value" field.
 */
internal class TokenRefreshTimestampTypeAdapter : TypeAdapter<TokenRefreshTimestamp>() {
    override fun write(writer: JsonTokenWriter,  tokenRefreshTimestamp: TokenRefreshTimestamp) {
        writer.beginObject()
        // This writes the timestamp's value under the key "value".
        writer.name("value").value(tokenRefreshTimestamp.value)
        writer.endObject()
    }

    override fun read(reader: JsonTokenReader):  TokenRefreshTimestamp  {
        var timestamp: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // The value under "value" is read as a Long; if the key appears more than once, the
            // last one wins.
            when (reader.nextName()) {
                "value" -> timestamp = reader.nextLong()
            }
        }
        reader.endObject()

        // If the object has no "value" field, the !! operator throws a NullPointerException.
        return TokenRefreshTimestamp(timestamp!!)
    }
}
