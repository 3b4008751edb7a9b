/*
 * Runs a tap-gesture loop for one pointer scope. A PressTracker built from the captured scope,
 * store and repository, and a state callback on config, are handed to TapGestureLoop.
 */
package app.compose

import callbacks.StateCallback
import interaction.Interactions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import pointer.PointerScope
import app.state.State
import runtime.UpdatedState
import widgets.PressGestureScope
import widgets.TapGestureLoop

class LoadDataCoroutine (
    val scope: CoroutineScope,
    val store: State,
    val repository: Interactions,
    val config: UpdatedState
) : suspend PointerScope.() -> Unit {
    override suspend fun invoke(element: PointerScope){
        val s = PressTracker(scope, store, repository)
        val pAction = StateCallback(config, 3)
        val pressScope = PressGestureScope(element)
        // coroutineScope waits for the loop and any children it launches, so this call lasts as
        // long as the loop does.
        coroutineScope(TapGestureLoop(element, s, pAction, pressScope))
    }
}
