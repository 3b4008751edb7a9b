package app.store

import accountlinking.ObserverAdapter
import androidx.lifecycle.b2_2
import androidx.lifecycle.c1_2
import androidx.lifecycle.c2_2
import androidx.lifecycle.d1_2
import api.AuthFlow
import app.callback.UasActionSender
import app.config2.ProgrammeOfStudySync
import app.core3.PushActionHandler
import app.core3.ServiceFactory
import app.dashboard2.NationRepository
import handlers.ChangeCallback
import livedata.ViewFinder
import app.model2.MandatorySubjectDao
import app.model2.NationDao
import scopes.ViewModelScopes
import app.task.DataHolder
import kotlin.jvm.internal.Ref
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
): c2_2() {
    /**
     * Push actions and the service factory use the einstein API. Mandatory subjects use the newton
     * API and yourSubjectsApiVersion. Everything runs on the IO dispatcher.
     */
    val repository: DataHolder = DataHolder(ServiceFactory().also {
        it.owner = ioCoroutineDispatcher
        it.config = einsteinHttpApi
    }, PushActionHandler(ioCoroutineDispatcher, einsteinHttpApi),
            MandatorySubjectDao(ioCoroutineDispatcher, newtonHttpApi, yourSubjectsApiVersion),
            uasActionSender, newtonSettingsDataSynchroniser, mySubjectsDataSynchroniser)

    val subjectsQuery = d1_2<Any>()
    val nationsQuery = d1_2<Any>()
    var subjects: List<Any> = emptyList()
    val _subjectsStatus = d1_2<Any>()
    val subjectsStatus = _subjectsStatus

    val _nations = d1_2<OneShotEventWithContent<String>>()
    val nations = _nations
    val _subjectsSelection = d1_2<Any>()
    val subjectsSelection = _subjectsSelection
    val _termsSignal = d1_2<OneShotEvent>()
    val termsSignal = _termsSignal
    /**
     * Both states start at NOT_STARTED, so the first refresh() call is accepted.
     */
    val _loadState = d1_2<LoadState>().also { it.value = LoadState.NOT_STARTED }
    val loadState = _loadState
    val _refreshState = d1_2<LoadState>().also { it.value = LoadState.NOT_STARTED }
    val refreshState = _refreshState
    val flow = ViewFinder.buildLiveData(FlowBuilderLambda(this))

    val subjectsSwitched = b2_2.a(subjectsQuery, QueryMapper(this, 1))
    val subjectsUpdate: d1_2<List<Any>>

    val mySubjects: c1_2<List<Any>>
    val combined: c1_2<Any>

    /**
     * Property initialisers above run first in declaration order. subjectsUpdate, mySubjects and
     * combined are unassigned until this block.
     */
    init {
        val nationsSwitched = b2_2.a(nationsQuery, QueryMapper(this, 0))
        // Assigned before the launch because LoadSubjectsLambda writes to subjectsUpdate.
        subjectsUpdate = d1_2()
        val subjectsMediator = c1_2<List<Any>>()
        ViewModelScopes.scopeOf(this).launch(block = LoadSubjectsLambda(this, subjectsMediator))
        mySubjects = subjectsMediator

        // Merges nationsSwitched and mySubjects into a single source.
        val onChange = ChangeCallback(this, 12)
        // Each flag records whether its source has emitted. Both observers share them with
        // CombineUpdate.
        val firstReceived = Ref.BooleanRef()
        val secondReceived = Ref.BooleanRef()
        val mediator = c1_2<Any>()
        val update = CombineUpdate(nationsSwitched, mySubjects, firstReceived, secondReceived, mediator, onChange)
        val firstObserver = FirstSourceObserver(firstReceived, update)
        mediator.b(nationsSwitched, ObserverAdapter(10, firstObserver))
        val secondObserver = SecondSourceObserver(secondReceived, update)
        mediator.b(mySubjects, ObserverAdapter(10, secondObserver))
        combined = mediator
    }

    fun refresh() {
        val value = _loadState.value
        // Calls made while a refresh is LOADING are ignored.
        if (value == LoadState.NOT_STARTED || value == LoadState.LOADED) {
            _loadState.value = LoadState.LOADING
            ViewModelScopes.scopeOf(this).launch(block = StartRefreshLambda(this))
        }
    }
}
