/*
 * Turns a load result into nation data on the view model: a usable body feeds a mapped source over
 * its flow, and anything else posts a one-shot error event.
 */
package app.store

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.map
import app.animation.NationsSupplier
import auth.callback.LoadFailure
import uk.co.quarator.solmevan.OneShotEventWithContent

suspend fun LiveDataScope<Any?>.loadNations(result: LoadFailure, viewModel: NationsViewModel) {
    val response = result.response
    // Code 2 counts as failure even when data came back, and an empty body also takes the error
    // branch.
    if (result.code != 2 && !(response.body as List<*>).isEmpty()) {
        val tokenRenewFailure = response.body as List<*>
        emitSource(viewModel.flow.map(NationsSupplier(tokenRenewFailure, 6)))
        viewModel.loadState.value = LoadState.LOADED
    } else {
        viewModel.subjectsStatus.value = OneShotEventWithContent(viewModel.errorMessage)
        viewModel.loadState.value = LoadState.ERROR
    }
}
