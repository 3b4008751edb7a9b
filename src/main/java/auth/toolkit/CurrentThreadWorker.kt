package auth.toolkit

import android.os.Handler

/**
 * The thread an authenticated request's outcome is handed on from: runnables posted before its
 * handler is bound wait in pending until flushPending.
 */
class CurrentThreadWorker {
    @Volatile
    var handler: Handler? = null
    val pending: MutableList<Runnable> = java.util.Collections.synchronizedList(ArrayList())

    fun flushPending() {
        val target = handler ?: return
        val waiting = synchronized(pending) { ArrayList(pending).also { pending.clear() } }
        waiting.forEach { target.post(it) }
    }
}
