package app.core

import app.executor.MainThreadExecutor
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * In the no-argument form, each executor runs tasks one at a time, in submission order.
 */
class AppExecutors private constructor(
        val diskIO: Executor, networkIO: Executor, val mainThread: Executor) {

    // The network executor is created but not kept.
    constructor() : this(Executors.newSingleThreadExecutor(), Executors.newSingleThreadExecutor(), MainThreadExecutor())
}
