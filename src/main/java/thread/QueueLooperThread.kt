package thread

import android.os.Handler
import android.os.Looper
import auth.toolkit.CurrentThreadWorker

/**
 * A thread with a looper for a worker whose outcome arrives on a thread without one: binds the
 * worker's handler to it, hands on what waits and keeps looping.
 */
class QueueLooperThread(private val queue: CurrentThreadWorker, private val kind: Int) : Thread() {
    init {
        isDaemon = true
    }

    override fun run() {
        Looper.prepare()
        queue.handler = Handler(Looper.myLooper()!!)
        queue.flushPending()
        Looper.loop()
    }
}
