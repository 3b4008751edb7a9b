package app.model2

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room DAO over the `MandatorySubject` table: the subjects every user has, from the app config.
 */
class MandatorySubjectDao(val database: RoomDatabase) {
    private val insertionAdapter = object : EntityInsertionAdapter<MandatorySubject>(database) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `MandatorySubject` (`id`,`label`) VALUES (?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: MandatorySubject) {
            statement.bindString(1, entity.id)
            statement.bindString(2, entity.label)
        }
    }

    fun loadAll(): ArrayList<MandatorySubject> {
        val statement = RoomSQLiteQuery.acquire("SELECT * from mandatorysubject", 0)
        database.assertNotSuspendingTransaction()
        val cursor = query(database, statement, false, null)
        try {
            val idIndex = getColumnIndexOrThrow(cursor, "id")
            val labelIndex = getColumnIndexOrThrow(cursor, "label")
            val subjects = ArrayList<MandatorySubject>(cursor.count)
            while (cursor.moveToNext()) {
                subjects.add(MandatorySubject(cursor.getString(idIndex), cursor.getString(labelIndex)))
            }
            return subjects
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * The items kept across the sign-out wipe: the mandatory subjects come from the app config,
     * not from the user, so all of them are kept.
     */
    fun loadRetainedItems(): List<MandatorySubject> = loadAll()

    fun insertRetainedItems(items: List<MandatorySubject>) {
        database.assertNotSuspendingTransaction()
        database.runInTransaction { insertionAdapter.insert(items) }
    }
}
