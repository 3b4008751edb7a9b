/*
 * Runs one of three jobs chosen by kind. Kind 0 drains every stored heartbeat entry and returns
 * them as a gzip-compressed, Base64-encoded JSON string. Kind 1 records the current time with the
 * user agent and returns null. Any other kind hands out the next alarm id from the WorkDatabase
 * key-value table. Both heartbeat jobs lock the same HeartbeatStore, so a flush and a record never
 * interleave. Each branch casts target to the type it expects, so a mismatched kind and target
 * throws ClassCastException.
 */
package heartbeat

import android.util.Base64OutputStream
import androidx.work.impl.WorkDatabase
import app.holder.KeyValuePair
import java.io.ByteArrayOutputStream
import java.util.concurrent.Callable
import java.util.zip.GZIPOutputStream
import org.json.JSONArray
import org.json.JSONObject
import providers.AlarmIdProvider
import providers.UserAgentSource

class TaskCallable(val target: Any, val kind: Int) : Callable<Any?> {

    override fun call(): Any? {
        when (this.kind) {
            0 -> {
                val heartbeatStore = this.target as HeartbeatStore
                synchronized(heartbeatStore) {
                    var extractStoredHeartbeats: HeartbeatStorage? = null
                    val obj = heartbeatStore.storageProvider.get()
                    extractStoredHeartbeats = obj as HeartbeatStorage
                    val heartbeats = extractStoredHeartbeats.entries()
                    // Storage is cleared before the JSON is built, so the returned string is the
                    // only remaining copy of these entries; an empty store still yields
                    // {"heartbeats":[],"version":"2"}, encoded the same way.
                    extractStoredHeartbeats.clear()
                    val heartbeatArray = JSONArray()
                    var i = 0
                    while (i < heartbeats.size) {
                        val entry = heartbeats.get(i) as HeartbeatEntry
                        val entryJson = JSONObject()
                        entryJson.put("agent", entry.agent)
                        entryJson.put("dates", JSONArray(entry.dates))
                        heartbeatArray.put(entryJson)
                        i++
                    }
                    val root = JSONObject()
                    root.put("heartbeats", heartbeatArray)
                    root.put("version", "2")
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // 11 = NO_PADDING | NO_WRAP | URL_SAFE
                    val base64OutputStream = Base64OutputStream(byteArrayOutputStream, 11)
                    // Closing the gzip stream writes its trailer and closes the Base64 stream
                    // beneath it, which flushes the last characters; the buffer is read only after
                    // both use blocks end, so reading it inside them would give truncated output.
                    base64OutputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { gzip ->
                            gzip.write(root.toString().toByteArray(Charsets.UTF_8))
                        }
                    }
                    val encoded = byteArrayOutputStream.toString("UTF-8")
                    return encoded
                }
            }

            1 -> {
                val heartbeatStore2 = this.target as HeartbeatStore
                synchronized(heartbeatStore2) {
                    val obj = heartbeatStore2.storageProvider.get()
                    (obj as HeartbeatStorage).store(
                        System.currentTimeMillis(),
                        (heartbeatStore2.userAgentProvider.get() as UserAgentSource).userAgent()
                    )
                }
                return null
            }

            else -> {
                val alarmManagerSchedulerBroker = this.target as AlarmIdProvider
                val database = alarmManagerSchedulerBroker.workDatabase as WorkDatabase
                // A missing key counts as 0: the first call returns 0 and stores 1, and a stored 5
                // returns 5 and stores 6.
                val lastId = database.b().r("next_alarm_manager_id")
                val currentId = if (lastId != null) lastId.toInt() else 0
                // Wraps around to 0 once the id reaches Int.MAX_VALUE
                val nextId = if (currentId != Int.MAX_VALUE) currentId + 1 else 0
                database.b()
                    .w(KeyValuePair("next_alarm_manager_id", nextId.toLong()))
                return currentId
            }
        }
    }
}
