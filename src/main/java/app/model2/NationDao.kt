package app.model2

import androidx.room.CoroutinesRoom
import app.playback.Playable
import navigation.NavigationController
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.concurrent.Callable
import statements.EntityAdapter
import statements.SharedStatement

/**
 * Room DAO over the `Nation` table. The table holds the user's one nation: every row is keyed on
 * its category ("nation"), so an insert replaces the stored nation.
 */
class NationDao {
    constructor()

    /**
     * The player's playout window options (SMPFacade.playoutWindow: its navigation and its full-screen
     * and embedded UI options), which no DAO call reads.
     */
    constructor(navigationController: NavigationController, fullScreenUiConfigOptions: Playable?, embeddedUiConfigOptions: Playable?)

    lateinit var database: RoomDatabase
    lateinit var insertionAdapter: EntityAdapter
    lateinit var sharedStatement: SharedStatement

    suspend fun loadFirstNation(): Nation? {
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM nation LIMIT 1", 0)
        return CoroutinesRoom.execute(database, false, createCancellationSignal(), Callable {
            val cursor = query(database, statement, false, null)
            try {
                val idIndex = getColumnIndexOrThrow(cursor, "id")
                val labelIndex = getColumnIndexOrThrow(cursor, "label")
                val categoryIndex = getColumnIndexOrThrow(cursor, "primaryKey")
                if (cursor.moveToFirst()) {
                    Nation(cursor.getString(idIndex), cursor.getString(labelIndex)).also {
                        it.category = cursor.getString(categoryIndex)
                    }
                } else {
                    null
                }
            } finally {
                cursor.close()
                statement.release()
            }
        })
    }

    suspend fun insertNation(nation: Nation) {
        CoroutinesRoom.execute(database, true, Callable {
            database.runInTransaction { insertionAdapter.insert(nation) }
        })
    }

    suspend fun deleteAll() {
        CoroutinesRoom.execute(database, true, Callable {
            val statement = sharedStatement.acquire()
            try {
                database.runInTransaction { statement.executeUpdateDelete() }
            } finally {
                sharedStatement.release(statement)
            }
        })
    }
}
