package uk.co.quarator.smpan

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor

/**
 * Sends the player's AV statistics (heartbeats, and the notice that goes with one) as JSON to the
 * statistics endpoint, one POST each, on the executor. A report that cannot be sent is dropped.
 */
open class CommonAvReporting(private val statsUrl: String, private val executor: Executor) {

    fun report(heartbeat: Heartbeat) = send(heartbeat.toJson().toString())

    fun report(heartbeat: Heartbeat, notice: Any) =
        send(heartbeat.toJson().put("notice", notice.javaClass.simpleName).toString())

    private fun send(body: String) {
        executor.execute {
            try {
                val connection = URL(statsUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                connection.responseCode
                connection.disconnect()
            } catch (e: java.io.IOException) {
                android.util.Log.w("CommonAvReporting", "stats not sent: $e")
            }
        }
    }
}
