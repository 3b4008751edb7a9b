package thread

import android.os.Handler
import android.os.Looper
import auth.toolkit.CurrentThreadWorker

/**
 * A thread with a looper for a worker whose outcome arrives on a thread without one: binds the
 * worker's handler to it, hands on what waits and keeps looping (one such thread per worker).
 */
class QueueLooperThread(private val queue: CurrentThreadWorker, private val kind: Int) : Thread() {
    init {
        isDaemon = true
    }

    override fun run() {
        // A worker already bound to a running looper thread keeps it; what waits is handed on.
        if (queue.handler?.looper?.thread?.isAlive == true) {
            queue.flushPending()
            return
        }
        Looper.prepare()
        queue.handler = Handler(Looper.myLooper()!!)
        queue.flushPending()
        Looper.loop()
    }
}
