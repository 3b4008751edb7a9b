package app.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pointer.PointerScope

/**
 * Starts pointer tracking and gesture detection on [source] for [viewModel],
 * both undispatched, and returns the job of the latter.
 */
class LaunchTasksCoroutine (
    val source: PointerScope,
    val viewModel: GestureTarget,
) : suspend CoroutineScope.() -> Job {
    override suspend fun invoke(
        scope: CoroutineScope,
    ): Job {
        // UNDISPATCHED runs each block in the caller until its first suspension, so tracking
        // starts before gesture detection. Only the detection job is returned.
        scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = PointerTrackingCoroutine(source, viewModel)
        )
        return scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = LaunchCoroutine(source, viewModel)
        )

    }
}
