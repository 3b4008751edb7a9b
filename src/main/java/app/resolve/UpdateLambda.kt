/*
 * Runs loader.load with the stored context, timeout, options and key, then completes the future
 * with its result; if load throws, complete is never reached.
 */
package app.resolve

import android.content.Context
import app.future.ResultFuture

class UpdateLambda(
    private val completion: ResultFuture,
    private val loader: CaldaRenFragment,
    private val context: Context,
    private val timeoutMillis: Long,
    private val options: ObserverAdapter,
    private val key: String
) {
    suspend operator fun invoke() {
        val result = loader.load(context, timeoutMillis, options, key)
        completion.complete(result)
    }
}
