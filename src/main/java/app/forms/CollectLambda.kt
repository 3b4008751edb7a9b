/*
 * Runs as a suspend block that observes the given state through DataHandler.observe and feeds each
 * emission to EventCollector case 0 with the holder and the calling scope.
 */
package app.forms

import androidx.compose.runtime.State
import app.animation.Holder
import app.lambdas.StateValueLambda
import app.support.DataHandler
import kotlinx.coroutines.CoroutineScope

class CollectLambda(
    val state: State<*>,
    val holder: Holder,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DataHandler.observe(StateValueLambda(state, 5)).collect(
            EventCollector(0, holder, scope)
        )
    }
}
