/*
 * Runs one Room query and returns its result from call, so it can be handed to any Callable
 * runner. The shape of the result depends on kind. Kind 0 reads the first column of the first row
 * as an Int, and kind 1 turns that Int into a Boolean. Every other kind goes through
 * queryContents, which maps each row to a YourContent with its nested programme. Each path opens
 * its own cursor and closes it in a finally block, while the query object is released only in
 * finalize.
 */
package app.model2

import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import java.util.Date
import java.util.concurrent.Callable

/**
 * Runs [query] against the database: kind 0 yields a nullable Int, kind 1 a nullable Boolean,
 * any other kind a list of [YourContent].
 */
class ContentQueryCallable2(val database: YourContentDao,val query: RoomSQLiteQuery,val kind: Int) :
    Callable<Any?> {

    override fun call(): Any? {
        when(kind){
            0 ->{
            val _result = query(database.database, query, false, null)
            try {
                // An empty result and a NULL first column both give null. Only column 0 of the
                // first row is read, so any extra rows or columns are ignored.
                return if (_result.moveToFirst() && !_result.isNull(0)) {
                    _result.getInt(0)
                } else {
                    null
                } 
            } finally {
                _result.close()
            }
        }
            1 ->{
            val _result = query(database.database, query, false, null)
            try {
                return if (_result.moveToFirst()) {
                    val _tmp: Int?
                    if (_result.isNull(0)) {
                        _tmp = null
                    } else {
                        _tmp = _result.getInt(0)
                    }
                    // A NULL stays null rather than becoming false. Any non-zero value maps to
                    // true, so 2 gives true and 0 gives false.
                    if (_tmp == null) {
                        null
                    } else {
                        _tmp != 0
                    }
                } else {
                    null
                } 
            } finally {
                _result.close()
            }
        }
            // Kinds 2, 3 and any other value all take the same list path.
            2 ->return queryContents()
            3 ->return queryContents()
            else -> return queryContents()
        }
    }


    fun queryContents(): ArrayList<YourContent> {
        val _result = query(database.database, query, false, null)
        try {
            // Columns are looked up by name, so a query that lacks any of these six columns throws
            // here before any row is read.
            val _cursorIndexOfId = getColumnIndexOrThrow(_result, "id")
            val _cursorIndexOfLabel = getColumnIndexOrThrow(_result, "label")
            val _cursorIndexOfType = getColumnIndexOrThrow(_result, "type")
            val _cursorIndexOfCreated = getColumnIndexOrThrow(_result, "created")
            val _cursorIndexOfProgrammeOfStudyId = getColumnIndexOrThrow(_result, "posid")
            val _cursorIndexOfProgrammeOfStudyLabel =
                getColumnIndexOrThrow(_result, "poslabel")
            // The list is presized to the cursor's row count.
            val _result_: ArrayList<YourContent> = ArrayList<YourContent>(_result.getCount())
            while (_result.moveToNext()) {
                val _item: YourContent
                val _tmpId: String
                if (_result.isNull(_cursorIndexOfId)) {
                    // A NULL in id, label, type, posid or poslabel throws a NullPointerException
                    // through null!!, which ends the whole read instead of skipping the row.
                    null!!
                } else {
                    _tmpId = _result.getString(_cursorIndexOfId)
                }
                val _tmpLabel: String
                if (_result.isNull(_cursorIndexOfLabel)) {
                    null!!
                } else {
                    _tmpLabel = _result.getString(_cursorIndexOfLabel)
                }
                val _tmpType: StudyContentType
                val _tmp: String?
                if (_result.isNull(_cursorIndexOfType)) {
                    null!!
                } else {
                    _tmp = _result.getString(_cursorIndexOfType)
                }
                // The stored text must match an enum constant name exactly, otherwise valueOf
                // throws IllegalArgumentException.
                _tmpType = StudyContentType.valueOf(_tmp!!)
                // created is read as milliseconds since the epoch, with no NULL check.
                val _tmpCreated: Date = Date(_result.getLong(_cursorIndexOfCreated))
                val _tmpProgramme: YourContentProgrammeOfStudy
                val _tmpId_: String
                if (_result.isNull(_cursorIndexOfProgrammeOfStudyId)) {
                    null!!
                } else {
                    _tmpId_ = _result.getString(_cursorIndexOfProgrammeOfStudyId)
                }
                val _tmpLabel_: String
                if (_result.isNull(_cursorIndexOfProgrammeOfStudyLabel)) {
                    null!!
                } else {
                    _tmpLabel_ = _result.getString(_cursorIndexOfProgrammeOfStudyLabel)
                }
                // posid and poslabel come from the same row, so each item carries its programme
                // without a second query.
                _tmpProgramme = YourContentProgrammeOfStudy(_tmpId_!!, _tmpLabel_!!)
                _item = YourContent(_tmpId!!, _tmpLabel!!, _tmpType!!, _tmpProgramme!!, _tmpCreated!!)
                _result_.add(_item)
            }
            return _result_
        } finally {
            _result.close()
        }
    }

    /**
     * Every kind releases the query here. The query therefore stays usable, and call can run
     * again, until this object is collected.
     */
    protected fun finalize() {
        when (kind){
            0->
             query.release()
            1->query.release()
            2->query.release()
            3->query.release()
            else->query.release()

        }
        }

}
