package app.support

import app.functions.SwitchLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.yield

// Waits until the counter is at cachedGeneration, then runs block as the counter's current job.
suspend fun <T> CoroutineScope.jobRestart(
    counter: RetryCounter,
    cachedGeneration: Long,
    block: suspend () -> T,
): T {
    while (true) {
        // Only the matching generation runs block, and its Deferred becomes the counter's job.
        if (counter.generation.get() == cachedGeneration) {
            val deferred = async { block() }
            counter.job = deferred
            deferred.invokeOnCompletion(SwitchLambda(counter, 21))
            return deferred.await()
        }
        // This waits for the current job, then yields before checking the generation again.
        counter.job?.join()
        if (counter.generation.get() != cachedGeneration) {
            yield()
        }
    }
}
