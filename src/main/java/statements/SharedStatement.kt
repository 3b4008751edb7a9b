package statements

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import app.model2.NationDao

/**
 * Statement of [NationDao] (kind 3) that empties the Nation table.
 */
class SharedStatement(val dao: NationDao, database: RoomDatabase, val kind: Int) :
    SharedSQLiteStatement(database) {

    override fun createQuery(): String = "DELETE FROM nation"
}
