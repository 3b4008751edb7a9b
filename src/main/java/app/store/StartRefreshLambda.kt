package app.store

import app.model2.Nation
import app.model2.ProgrammeOfStudy
import kotlinx.coroutines.CoroutineScope
import uk.co.quarator.solmevan.OneShotEventWithContent

/**
 * Loads the programme-of-study list: the nations the content service lists, with the one on show
 * chosen (the nation chosen on the page, else the stored one, else the first listed), then its
 * programmes of study grouped under their key stage, with the user's own subjects selected. A
 * failed request, or a nation without programmes of study, posts the error message instead.
 */
class StartRefreshLambda(val viewModel: NationsViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.repository
        val listed = repository.fetchNations()
        val nations = if (listed.code == 1) listed.response.tag as List<Nation> else emptyList()
        val nation = viewModel.nation ?: viewModel.nationDao.loadFirstNation() ?: nations.firstOrNull()
        viewModel.nation = nation
        val programmes = nation?.let { repository.fetchPoS(it) }
        val yours = repository.fetchYourSubjects()
        val all = if (programmes != null && programmes.code == 1) programmes.response.tag as List<ProgrammeOfStudy> else emptyList()
        if (listed.code != 1 || all.isEmpty() || yours.code != 1) {
            viewModel._nations.value = OneShotEventWithContent(viewModel.errorMessage)
            viewModel._loadState.value = LoadState.LOADED
            return
        }
        viewModel.subjects = yours.response.tag as List<ProgrammeOfStudy>
        val chosenIds = viewModel.subjects.map { it.id }.toSet()
        val items = ArrayList<PosDisplayable>()
        nations.mapTo(items) { NationChoice(it, it == nation) }
        // Key stages keep the order the service lists their first programme in.
        for ((keyStage, group) in all.groupBy { it.keyStage.label }) {
            items.add(Header(keyStage))
            group.mapTo(items) { Pos(SelectableProgrammeOfStudy(it, it.id in chosenIds)) }
        }
        viewModel.nationsView.value = OneShotEventWithContent(items)
        viewModel._loadState.value = LoadState.LOADED
    }

}
