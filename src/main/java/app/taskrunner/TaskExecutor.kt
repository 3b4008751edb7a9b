/*
 * A thread pool with no core threads: the SynchronousQueue hands each job to an idle or new
 * thread, and idle threads exit after 60 seconds.
 */
package app.taskrunner

import app.util3.NamedThreadFactory
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor(threadFactory: NamedThreadFactory) {
    val executor = ThreadPoolExecutor(
        0, Int.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        SynchronousQueue(),
        threadFactory
    )

}
