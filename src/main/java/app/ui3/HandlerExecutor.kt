package app.ui3

import android.os.Handler
import android.view.Choreographer
import frame.FrameCallbackAdapter
import java.util.concurrent.Executor

/**
 * An [Executor] that posts work to a provided [Handler] or, for other kinds,
 * to a [Choreographer] frame callback.
 */
class HandlerExecutor(val target: Any, val kind: Int) : Executor {
    override fun execute(runnable: Runnable) {
        when (kind) {
            // Kinds 0 and 1 both need a Handler target; any other kind needs a Choreographer and
            // runs on the next frame.
            0 -> (target as Handler).post(runnable)
            1 -> (target as Handler).post(runnable)
            else -> (target as Choreographer).postFrameCallback(FrameCallbackAdapter(runnable, 0))
        }
    }
}
