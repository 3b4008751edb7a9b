package statements

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import app.model2.Nation
import app.model2.NationDao

/**
 * Insert statement of [NationDao] (kind 11): a nation row replaces the stored one with the same
 * category key.
 */
class EntityAdapter(val dao: NationDao, database: RoomDatabase, val kind: Int) :
    EntityInsertionAdapter<Nation>(database) {

    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `Nation` (`id`,`label`,`primaryKey`) VALUES (?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: Nation) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.label)
        statement.bindString(3, entity.category)
    }
}
