package uk.co.quarator.smpan

import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor

/** Requests each statistics URL (a GET), on the executor; one that cannot be sent is dropped. */
class StatsUrlSender(private val executor: Executor) {

    fun send(url: URL) {
        executor.execute {
            try {
                val connection = url.openConnection() as HttpURLConnection
                try {
                    connection.responseCode
                } finally {
                    connection.disconnect()
                }
            } catch (e: java.io.IOException) {
                android.util.Log.w("StatsUrlSender", "stats not sent: $e")
            }
        }
    }
}
