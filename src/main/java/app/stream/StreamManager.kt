/*
 * Holds an ordered list of streams and chooses which one to connect. retryConnection schedules one
 * delayed retry for the first stream outside its failure cool-down, reusing or registering a
 * Connection in the shared factory. When no stream qualifies, it settles the request's
 * continuation directly. moveToFront reorders the same list, which changes the stream
 * retryConnection tries first.
 */
package app.stream

import android.os.SystemClock
import android.util.Log
import app.sync.AuthPageSpec
import com.google.gson.internal.e_2
import connect.ConnectionFactory
import connection.Connection
import connection.ConnectionListener
import connection.ScheduledTask
import app.dispatch2.DispatchRunnable
import filter.FilterRequest
import formats.TransferFormat
import java.util.ArrayList
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CancellableContinuation
import pages.NegativePageSpec
import uk.co.quarator.smpan.ResolutionTable
import uk.co.quarator.smpan.RetryRequest

class StreamManager (val client: AuthPageSpec) {
    var startTime: Long? = null
    var max: Int? = null
    /**
     * Null until assigned. retryConnection and filterByType require it to be set, while
     * moveToFront returns early.
     */
    var streams: MutableList<Stream2>? = null
    var current: Stream2? = null
    var connectionFactory: ConnectionFactory? = null

    constructor(
        client: AuthPageSpec,
        startTime: Long?,
        max: Int?,
        streams: ArrayList<Stream2>?,
        current: Stream2?,
        connectionFactory: ConnectionFactory?
    ) : this(client) {
        this.startTime = startTime
        this.max = max
        this.streams = streams
        this.current = current
        this.connectionFactory = connectionFactory
    }

    fun retryConnection(request: RetryRequest){
        for (s in streams!!){
            val d = Date(SystemClock.elapsedRealtime())
            // Skip streams that failed less than their retry interval ago
            if (s.failedAt !=null && d.time - s.failedAt!!.time < s.retryPolicy.interval) continue
            // Only the first eligible stream is tried per call, and it becomes current before its
            // retry is scheduled.
            current = s
            val factory = connectionFactory!!
            var connection: Connection? = null
            // A connection already registered for this stream is reused. If several match, the
            // last one wins because the loop never breaks.
            for (existing in factory.connections as CopyOnWriteArrayList<Connection>) {
                if (s == existing.stream) {
                    connection = existing
                }
            }
            if (connection == null) {
                connection = Connection(
                    s,
                    factory.listener as ConnectionListener,
                    factory.pageSpec as NegativePageSpec,
                    factory.config,
                    factory.gsonSupport as e_2
                )
                (factory.connections as CopyOnWriteArrayList<Connection>).add(connection)
            }
            // attempts is incremented first, so the first retry asks for attempt 1. A negative
            // delay falls back to maxDelay; otherwise the smaller value is used, so a delay of
            // 5000 with maxDelay 30000 waits 5000.
            val attempt = ++connection.attempts
            val delay = connection.backoff.delayFor(attempt)
            var wait = connection.maxDelay
            if (delay >= 0L) {
                wait = Math.min(wait, delay)
            }
            Log.d(connection.settings.tag, "Connection: " + connection.stream.toString() + " waiting for: " + wait)
            val task = DispatchRunnable(7, connection, request)
            val timer = Timer()
            val scheduled = ScheduledTask(task)
            // Each retry gets its own one-shot Timer. Cancelling it in finally ends the timer
            // thread even if the task throws.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    try {
                        scheduled.run()
                    } finally {
                        timer.cancel()
                    }
                }
            }, wait)
            return
        }
        // Reached when the list is empty or every stream is cooling down. Kind 0 cancels the
        // waiting coroutine; any other kind resumes it with null.
        val continuation = request.continuation
        when (request.kind) {
            0 -> continuation.cancel(null)
            else   -> (continuation as CancellableContinuation<Any?>).resumeWith(Result.success(null))
        }
    }

    fun filterByType(request: FilterRequest): ArrayList<Stream2> {
        val s = ArrayList<Stream2>()
        for (stream in streams as List<Stream2>){
            for (format in ResolutionTable.formats) {
                // Format kind 0 names dash and every other kind names plain. break keeps a stream
                // from being added twice.
                val name = when ((format as TransferFormat).kind) {0 -> "dash"; else -> "plain"}
                if (name == stream.format) {
                    s.add(stream)
                    break
                }
            }
        }
        return s
    }

    fun moveToFront(vararg s: String) {
        if (streams == null) return
        val list = ArrayList<Stream2>()

        // Streams are moved per requested format in argument order and keep their relative order.
        // With formats plain, dash, plain, a call with dash yields dash, plain, plain.
        for (se in s)
            with(streams?.iterator()!!) {
                forEach { stream ->
                    if (se == stream.format) {
                        list.add(element = stream)
                        remove()
                    }
                }
            }
        list.addAll(streams!!)
        streams = list
        // current becomes the new head, which requires the list to be non-empty.
        current = list[0]
    }

}
