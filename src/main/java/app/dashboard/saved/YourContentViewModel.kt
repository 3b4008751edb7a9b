package app.dashboard.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.room.RoomSQLiteQuery
import app.authui.MultiCaseLambda
import app.callback.UasActionSender
import app.model2.ContentQueryCallable2
import app.model2.YourContentDao
import constraints.db.ConstraintDao
import kotlin.jvm.internal.Ref

class YourContentViewModel(
    private val yourContentDao: YourContentDao,
    private val uasActionSender: UasActionSender
) : ViewModel() {

    /**
     * Starts at ALL, so filteredItems can emit before any filter is chosen.
     */
    private val filterLiveData = MutableLiveData<SubjectMode>(SubjectMode.ALL)
    val filteredItems: LiveData<List<YourContentItem>> =
        filterLiveData.switchMap(MultiCaseLambda(this, 2))

    val selectedItems = MutableLiveData<List<YourContentItem>>()

    val deleteRequests =
       MutableLiveData<List<YourContentItem>>()

    private val editModeEnabled = MutableLiveData(false)

    val editModeState: MediatorLiveData<Any>

    init {
        // The cast gives access to the database and its invalidation tracker for the count query.
        val daoImpl = yourContentDao as ConstraintDao
        // Number of saved items, refreshed whenever the yourContent table changes
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from yourContent", 0)
        // The false argument keeps the count query out of a transaction.
        val liveData = daoImpl.database.invalidationTracker
            .createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(daoImpl, query, 0))
        val mapper = EditModeStateMapper.DEFAULT
        // Each flag records whether its source has emitted; both must be true before the mediator
        // gets a value.
        val dataObserved = Ref.BooleanRef()
        val editModeObserved = Ref.BooleanRef()
        val mediator = MediatorLiveData<Any>()
        val callback = CombineAndPostLambda(
            liveData,
            editModeEnabled,
            dataObserved,
            editModeObserved,
            mediator,
            mapper
        )
        mediator.addSource(liveData, FlagSettingCallback(dataObserved, callback))
        mediator.addSource(editModeEnabled, TriggerOnChangeObserver(editModeObserved, callback))
        editModeState = mediator
    }


    /**
     * Writes only when edit mode is on, because every set notifies observers even when the value
     * is unchanged.
     */
    fun clearEditMode() {
        if (editModeEnabled.value == true) {
            editModeEnabled.value = false
        }
    }

}
