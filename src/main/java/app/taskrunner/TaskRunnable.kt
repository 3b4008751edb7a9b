/*
 * A worker loop that keeps taking tasks from a ChapterPageSet and running them until nextTask
 * returns null. Start, finish and failure timings are logged only when the FINE level is enabled.
 */
package app.taskrunner

import com.facebook.imageutils.d_2
import java.util.logging.Level

class TaskRunnable(val runner: ChapterPageSet) : Runnable {
    override fun run() {
        while (true) {
            // The lock on runner guards only nextTask; runTask is called outside it.
            val task = synchronized(runner) {
                runner.nextTask()
            } ?: return

            // Every task handed out here must already have its queue set, or this throws.
            val queue = task.queue!!

            val logStartStop = ChapterPageSet.logger.isLoggable(Level.FINE)
            // Holds the nanoTime start, and is read only when logging is enabled.
            var ms = -1L
            if (logStartStop) {
                ms = System.nanoTime()
                d_2.e(task, queue, "starting")
            }
            try {
                runner.runTask(task)

            } catch (t: Throwable) {
                // Keep the loop alive on another thread before the failure propagates
                try {
                    runner.taskExecutor.executor.execute(this)
                } finally {
                    if (logStartStop) {
                        d_2.e(task, queue, "failed a run in " + d_2.q(System.nanoTime() - ms))
                    }
                }

                throw t
            }

            if (logStartStop) {
                d_2.e(task, queue, "finished run in " + d_2.q(System.nanoTime() - ms))
            }

        }
    }
}
