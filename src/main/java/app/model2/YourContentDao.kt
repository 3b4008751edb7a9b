package app.model2

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import app.core2.ContentConverters

/**
 * Room DAO over the `yourContent` table: the decks and study guides the user has saved.
 */
class YourContentDao(val database: RoomDatabase) {
    private val contentConverters = ContentConverters()

    private val insertionAdapter = object : EntityInsertionAdapter<YourContent>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `yourContent` (`id`,`label`,`type`,`created`,`posid`,`poslabel`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: YourContent) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.label)
            statement.bindString(3, entity.type.name)
            statement.bindLong(4, contentConverters.dateToTimestamp(entity.created))
            statement.bindString(5, entity.yourContentProgrammeOfStudy.id)
            statement.bindString(6, entity.yourContentProgrammeOfStudy.label)
        }
    }

    private val deleteAllStatement = object : SharedSQLiteStatement(database) {
        override fun createQuery(): String = "DELETE FROM yourContent"
    }

    /**
     * Whether an item with this id is saved; the LiveData follows changes to the table.
     */
    @Suppress("UNCHECKED_CAST")
    fun observeContentExists(contentId: String): LiveData<Boolean?> {
        val query = RoomSQLiteQuery.acquire(
            "SELECT CASE WHEN EXISTS (SELECT * FROM yourContent WHERE id = ?)THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END", 1
        )
        query.bindString(1, contentId)
        return database.invalidationTracker.createLiveData(
            arrayOf("yourContent"), false, ContentQueryCallable2(this, query, 1)
        ) as LiveData<Boolean?>
    }

    fun insertAll(items: List<YourContent>) {
        database.assertNotSuspendingTransaction()
        database.runInTransaction { insertionAdapter.insert(items) }
    }

    fun deleteAll() {
        database.assertNotSuspendingTransaction()
        val statement = deleteAllStatement.acquire()
        try {
            database.runInTransaction { statement.executeUpdateDelete() }
        } finally {
            deleteAllStatement.release(statement)
        }
    }

    /**
     * Puts the server's list in place of the stored one, in one transaction, so readers never see
     * the table half written.
     */
    fun replaceAll(items: List<YourContent>) {
        database.runInTransaction {
            deleteAll()
            insertAll(items)
        }
    }
}
