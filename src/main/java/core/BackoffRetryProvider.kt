package core

import android.content.Context
import uk.co.quarator.solmevan.R

/**
 * The backoff schedule of the content service requests: how long to wait, in milliseconds, before
 * each retry of a failed request. The context is set by the Application before anything reads it.
 */
class BackoffRetryProvider {
    lateinit var context: Context

    val retryTimes: IntArray
        get() = context.resources.getIntArray(R.array.solmevan_backoff_retry_millis)
}
