/*
 * Suspending callback that ignores its scope and calls dispatchToChildren(null) on its source
 * container.
 */
package app.authui

import kotlinx.coroutines.CoroutineScope
import ui.layout2.ChildNodeContainer
import ui.layout2.ChildNodeDispatcher

class CollectSuspendLambda(
    val source: ChildNodeContainer,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Throws ClassCastException if source is not a ChildNodeDispatcher.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        (source as ChildNodeDispatcher).dispatchToChildren(null)
    }
}
