/*
 * Forwards each visibility value to the view state's store as one update.
 */
package app.flow

import updates.ViewStateUpdate

class ToggleCollector(private val viewState: ViewState) : suspend (Boolean) -> Unit {
    override suspend fun invoke(visible: Boolean) {
        viewState.store.dispatch(ViewStateUpdate(viewState, visible, 6))
    }
}
