/*
 * Turns an input into LiveData according to id. With id 0 it fetches positions for a Nation, emits
 * the non-empty result and reports failures through the view model. With any other id it loads
 * nations from an AuthResult.
 */
package app.store

import androidx.lifecycle.LiveData
import app.core3.PushActionHandler
import app.model2.Nation
import app.view.ViewFinder
import auth.callback.AuthResult
import uk.co.quarator.solmevan.OneShotEventWithContent

class DispatchLambda(
        private val viewModel: NationsViewModel,
        private val id: Int
) : (Any?) -> LiveData<Any> {

    override fun invoke(p1: Any?) : LiveData<Any> {

        when (id) {
            0 -> {
                val nation = p1 as Nation
                return ViewFinder.liveData {
                    val result = (viewModel.repository.second as PushActionHandler).fetchPoS(nation)
                    // When the result code is 2, nations gets a one-shot event carrying the view
                    // model's error message, and the refresh state becomes ERROR.
                    if (result.code == 2) {
                        viewModel.nations.value = OneShotEventWithContent(viewModel.errorMessage)
                        viewModel.refreshState.value = RefreshState.ERROR
                    } else {
                        val res = result.response.tag as List<*>
                        // An empty list is handled like a failed fetch, so nothing is emitted to
                        // observers.
                        if (res.isNotEmpty()) {
                            emit(result.response.tag as Any)
                        } else {
                            viewModel.nations.value = OneShotEventWithContent(viewModel.errorMessage)
                            viewModel.refreshState.value = RefreshState.ERROR
                        }
                    }
                }
            }
            else -> return p1.let { p1 as AuthResult }.let { ViewFinder.liveData(LoadNationsLambda(it, viewModel)) }
        }
    }

}
