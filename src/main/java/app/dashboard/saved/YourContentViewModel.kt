/*
 * Holds the state for a list of saved content. A subject filter selects which items are shown, and
 * a Room count of saved items combined with the edit-mode flag yields the edit-mode state.
 * Removals go to the activity service as unfavourite events. editModeState is built once in init,
 * and removeItems waits for every reply before reporting one outcome through SessionCallbacks.
 */
package app.dashboard.saved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.room.RoomSQLiteQuery
import app.authui.MultiCaseLambda
import app.callback.CallbackAdapter
import app.callback.UasActionSender
import app.model2.ContentQueryCallable2
import app.model2.StudyContentType
import app.model2.YourContent
import app.model2.YourContentDao
import uk.co.quarator.solmevan.OneShotEvent
import kotlin.jvm.internal.Ref

class YourContentViewModel(
    private val yourContentDao: YourContentDao,
    private val uasActionSender: UasActionSender
) : ViewModel() {

    /**
     * Starts at ALL. On each new mode, switchMap drops the previous inner LiveData and follows the
     * one built for that mode.
     */
    val filter = MutableLiveData<SubjectMode>(SubjectMode.ALL)
    @Suppress("UNCHECKED_CAST")
    val filteredItems: LiveData<List<YourContent>> =
        filter.switchMap(MultiCaseLambda(this, 2) as (SubjectMode) -> LiveData<List<YourContent>>)

    /** A removal the server took. */
    val selectedItems = MutableLiveData<OneShotEvent>()

    /** A removal the server refused or did not answer. */
    val newDeleteRequests = MutableLiveData<OneShotEvent>()

    val editModeEnabled = MutableLiveData(false)

    val dao: YourContentDao get() = yourContentDao

    val editModeState: MediatorLiveData<Any>

    init {
        val daoImpl = yourContentDao
        // Number of saved items, refreshed whenever the yourContent table changes
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from yourContent", 0)
        val liveData = daoImpl.database.invalidationTracker
            .createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(daoImpl, query, 0))
        val mapper = EditModeStateMapper.DEFAULT
        // These are shared flags read by CombineAndPostLambda, which posts nothing until both are
        // set.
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
        // One callback serves both sources, so a count change or an edit-mode toggle each
        // recompute the state from the current values of both.
        mediator.addSource(liveData, FlagSettingCallback(dataObserved, callback))
        mediator.addSource(editModeEnabled, TriggerOnChangeObserver(editModeObserved, callback))
        editModeState = mediator
    }


    fun clearEditMode() {
        // setValue notifies observers even when the value is unchanged, so this guard avoids a
        // needless recompute of editModeState.
        if (editModeEnabled.value == true) {
            editModeEnabled.value = false
        }
    }


    /**
     * Unsaves the items on the activity service, one unfavourite each (decks as "bitedeck", study
     * guides as "bitestudyguide"); once all are answered, selectedItems (all taken) or
     * newDeleteRequests (any refused) fires, and the next refresh brings the list in step.
     */
    fun removeItems(items: List<YourContent>) {
        val callbacks = SessionCallbacks(this)
        // This is counted down once per reply. An empty list sends nothing and leaves it at zero,
        // so no outcome is ever reported.
        var left = items.size
        var failed = false
        for (item in items) {
            val type = if (item.type == StudyContentType.DECK) "bitedeck" else "bitestudyguide"
            uasActionSender.createFavouritesManager().sendFavouriteEvent(
                UasActionSender.createUnfavourite(item.id, type),
                CallbackAdapter(object : app.callback.Callback {
                    override fun onSuccess() = answered(false)
                    override fun onError() = answered(true)
                    // Locking on the shared SessionCallbacks makes the update and the zero check
                    // atomic, so only the reply that brings left to zero reports. For example,
                    // with three items and one error, left goes 3, 2, 1, 0 and failed stays true,
                    // so onError runs.
                    private fun answered(error: Boolean) = synchronized(callbacks) {
                        failed = failed || error
                        left -= 1
                        if (left == 0) {
                            if (failed) callbacks.onError() else callbacks.onSuccess()
                        }
                    }
                })
            )
        }
    }
}
