package app.store

import androidx.lifecycle.LiveDataScope

// Emits the first stored nation, then follows the view model's nations source.
suspend fun LiveDataScope<Any?>.loadFirstNation(viewModel: NationsViewModel) {
        emit(viewModel.nationDao.loadFirstNation())
        // emitSource takes over from the single emitted value, so the first nation shows before
        // the query delivers its data.
        emitSource(viewModel.nationsQuery)
    }
