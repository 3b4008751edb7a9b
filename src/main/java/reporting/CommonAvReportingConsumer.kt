package reporting

import auth.callback.Cancellable
import core.CancelSignal

/**
 * The handle HttpService.load gives its caller and its request task alike: cancel() from the
 * caller marks the request as given up, which the task checks once the response is read.
 */
class CommonAvReportingConsumer : Cancellable, CancelSignal {
    @Volatile
    var cancelled = false

    override fun cancel() {
        cancelled = true
    }

    override fun isCancelled(): Boolean = cancelled
}
