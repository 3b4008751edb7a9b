/*
 * Exposes the row count of the yourContent table as LiveData. Room's invalidation tracker re-runs
 * the query whenever that table changes, which keeps the dashboard's saved-tab title current.
 */
package app.dashboard2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery

import app.model2.ContentQueryCallable2
import app.model2.YourContentDao

class YourContentViewModel(yourContentDao: YourContentDao) : ViewModel() {

    val yourContentCount: LiveData<Int>

    init {
        val dao = yourContentDao
        val query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from yourContent", 0)
        // The tracker builds a non-transactional LiveData watching only yourContent, and the
        // result is cast to LiveData<Int> without a check.
        @Suppress("UNCHECKED_CAST")
        yourContentCount = (dao.database as RoomDatabase).invalidationTracker
            .createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(dao, query, 0)) as LiveData<Int>
    }
}
