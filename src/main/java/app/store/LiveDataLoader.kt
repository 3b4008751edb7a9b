/*
 * Fetches nations from the repository's first service and stores them in subjectsQuery.
 */
package app.store

import app.core3.ServiceFactory

class LiveDataLoader(private val viewModel: NationsViewModel) {

    suspend fun load() = viewModel.subjectsQuery.let {
        // The cast throws ClassCastException if repository.first is not a ServiceFactory.
        it.value = (viewModel.repository.first as ServiceFactory).fetchNations()
    }

}
