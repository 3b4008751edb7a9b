/*
 * Observes gestures on the view and collects them into a view model made from the sign-in option.
 */
package app.flow

import android.view.View
import gestures.GestureMatcher
import kotlinx.coroutines.CoroutineScope

class ViewFlowCollector(
    private val view: View,
    private val option: SignInOption
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        GestureMatcher.observe(view).collect(ObnoVoViewModel(option, 2))
    }

}
