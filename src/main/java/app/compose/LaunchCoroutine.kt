/*
 * Acts as a coroutine body that LaunchTasksCoroutine launches undispatched: it builds one handler
 * set whose every non-null entry wraps the same view model, then hands that set to
 * UiSupport.detectGestures.
 */
package app.compose

import kotlinx.coroutines.CoroutineScope
import pointer.PointerScope
import widgets.GestureHandlers

/**
 * Runs gesture detection on [source], forwarding the gesture callbacks to [viewModel].
 */
class LaunchCoroutine (
    val source: PointerScope,
    val viewModel: GestureTarget
): suspend CoroutineScope.()  -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {

        val vm = viewModel
        val finishHandler = ObserverCallback(vm, 1)
        val errorHandler = ObserverAction(vm, 2)
        val savedDector = ObserverAction(vm, 3)
        val scrollHandler = ObserverEvent(vm, 1)

        // Handlers are positional: the first slot stays null, and the other four wrap the view
        // model with different integer selectors.
        val handlers = GestureHandlers(
            null,
            savedDector,
            errorHandler,
            finishHandler,
            scrollHandler
        )

        UiSupport.detectGestures(source, handlers)
    }
}
