package app.store

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import api.AuthFlow
import app.callback.UasActionSender
import app.config2.ProgrammeOfStudySync
import app.dashboard2.NationRepository
import app.model2.Nation
import app.model2.NationDao
import app.model2.ProgrammeOfStudy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import uk.co.quarator.solmevan.OneShotEvent
import uk.co.quarator.solmevan.OneShotEventWithContent

/**
 * Holds nation and subject state. Refresh progress is tracked in loadState and refreshState.
 */
class NationsViewModel(val nationDao: NationDao,
                       einsteinHttpApi: AuthFlow,
                       newtonHttpApi: AuthFlow,
                       ioCoroutineDispatcher: CoroutineDispatcher,
                       uasActionSender: UasActionSender,
                       newtonSettingsDataSynchroniser: NationRepository,
                       mySubjectsDataSynchroniser: ProgrammeOfStudySync,
                       yourSubjectsApiVersion: String,
                       val errorMessage: String
): ViewModel() {
    /**
     * Nations and programmes of study come from the einstein API, the user's subjects from the
     * newton API with yourSubjectsApiVersion. Everything runs on the IO dispatcher.
     */
    val repository: SubjectsRepository = SubjectsRepository(einsteinHttpApi, newtonHttpApi, yourSubjectsApiVersion,
            ioCoroutineDispatcher, uasActionSender, newtonSettingsDataSynchroniser, mySubjectsDataSynchroniser)

    /**
     * The user's subjects as last loaded; a save follows and unfollows against these.
     */
    var subjects: List<ProgrammeOfStudy> = emptyList()

    /**
     * The nation whose programmes of study are shown: the one chosen on the page, else the stored
     * one, else the first the content service lists. A save makes it the user's nation.
     */
    var nation: Nation? = null

    /**
     * Error messages for the user.
     */
    val _nations = MutableLiveData<OneShotEventWithContent<String>>()
    val nations = _nations
    val _termsSignal = MutableLiveData<OneShotEvent>()
    val termsSignal = _termsSignal
    /**
     * Both states start at NOT_STARTED, so the first refresh() call is accepted.
     */
    val _loadState = MutableLiveData<LoadState>().also { it.value = LoadState.NOT_STARTED }
    val loadState = _loadState
    val _refreshState = MutableLiveData<LoadState>().also { it.value = LoadState.NOT_STARTED }
    val refreshState = _refreshState

    /**
     * The programme-of-study list as the page shows it, one event a load.
     */
    val nationsView = MutableLiveData<OneShotEventWithContent<List<PosDisplayable>>>()
    val termsSignalView: LiveData<OneShotEvent> = termsSignal
    val refreshStateView: LiveData<LoadState> = refreshState
    val loadingStateView: LiveData<Boolean> = loadState.map { it == LoadState.LOADING || it == LoadState.SAVING }

    fun refresh() {
        val value = _loadState.value
        // Calls made while a refresh is LOADING are ignored.
        if (value == LoadState.NOT_STARTED || value == LoadState.LOADED || value == LoadState.ERROR) {
            _loadState.value = LoadState.LOADING
            viewModelScope.launch(block = StartRefreshLambda(this))
        }
    }

    fun getAllContentTypesData() = refresh()

    /**
     * Shows the programmes of study of another nation.
     */
    fun chooseNation(chosen: Nation) {
        nation = chosen
        refresh()
    }

    /**
     * Saves the selection: programmes no longer selected are unfollowed, newly selected ones
     * followed, then the user's settings and subjects are synchronised again and onSaved runs. A
     * null selection saves nothing.
     */
    fun sync(selected: List<ProgrammeOfStudy>?, onSaved: () -> Unit) {
        val chosen = selected ?: return
        val unfollowed = subjects.filter { old -> chosen.none { it.id == old.id } }
        val followed = chosen.filter { new -> subjects.none { it.id == new.id } }
        _loadState.value = LoadState.SAVING
        viewModelScope.launch(block = RefreshAllLambda(this, unfollowed, followed, onSaved))
    }
}
