/*
 * Acts as a database function, an HTTP response handler and a transformer, all driven by the
 * payload, timestamp and kind given at construction. For kind 0, apply counts events older than
 * the timestamp per transport and then deletes them. For any other kind, apply stores the
 * timestamp as the next request time of a transport context. send turns a response body into an
 * access token for the channel named by the payload.
 */
package app.transport.storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import transport.TransportContext
import com.facebook.imageutils.d_2
import json.JsonParser
import priorities.PriorityMapper
import events.EventRecord
import net.Transformer
import remotedata.AccessToken
import remotedata.HttpClient
import java.util.LinkedHashMap

class EventStoreFunction(
    val payload: Any?,
    val timestamp: Long,
    val kind: Int
) : SqlFunction, HttpClient, Transformer {

    /**
     * Fixes kind to 1, so apply takes the transport-context branch.
     */
    constructor(timestamp: Long, payload: TransportContext) : this(payload, timestamp, 1)

    override fun apply(o: Any?): Any? = when (kind) {
        0 -> {
            val l = payload as SqlEventStore
            var e = timestamp
            val database = o as SQLiteDatabase
            val selectionArgs = arrayOf(e.toString())
            // The count runs before the delete, so it sees the rows about to be removed.
            SqlEventStore.withCursor(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs), CursorCallback(l, 1))
            // This is the branch's last expression, so apply returns the number of deleted rows.
            database.delete("events", "timestamp_ms < ?", selectionArgs)
        }
        else -> {
            val j = payload as TransportContext
            val database = o as SQLiteDatabase
            val contentValues = ContentValues()
            contentValues.put("next_request_ms", timestamp)
            val selectionArgs = arrayOf(j.backendName,
                    PriorityMapper.toValue(j.priority).toString())
            // Tries an update first and inserts only when no row matched. For example, with
            // timestamp 5000 and no existing row for the backend and priority, the insert adds
            // that backend, the mapped priority and next_request_ms 5000.
            if (database.update("transport_contexts",
                    contentValues,
                    "backend_name = ? and priority = ?", selectionArgs) < 1) {
                contentValues.put("backend_name", j.backendName)
                contentValues.put("priority", PriorityMapper.toValue(j.priority))
                database.insert("transport_contexts", null, contentValues)
            }
            null
        }
    }
    
    override fun send(status: Int, map: LinkedHashMap<*, *>, body: String): Any?
    {
        val channelId = payload as String
        var until: AccessToken?
        if (d_2.w(status))
        {
            val json = JsonParser.parse(body).asMap()
            val token = json.require("token").requireString()
            // The expiry is the response's expires_in plus the stored timestamp. For example, 3600
            // with timestamp 1000 gives 4600.
            val expiresAt = json.require("expires_in").getLong(0) + timestamp
            until = AccessToken(channelId, token, expiresAt)
        }
        else {
            until = null
        }
        return until
    }
    
    override fun invoke(o: Any?) {
        (o as EventRecord).javaClass
    }
}
