/*
 * Runs one prepared Room query when called and maps its cursor rows into a list of entities:
 * ProgrammeOfStudy objects with a nested field of study, key stage and optional exam, or
 * MandatorySubject objects. The constructor binds an instance to either a ContentDao or a
 * MandatorySubjectDao, and the kind code routes call() to the matching mapper. Kinds 0 and 3 keep
 * the query alive across calls and release it in finalize. Any other kind releases it at the end
 * of queryItems.
 */
package app.model2;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Runs a ProgrammeOfStudy query and maps each row to an object. kind decides when the query is
 * released. Kind 3, built on a MandatorySubjectDao, maps MandatorySubject rows instead.
 */
public final class ContentQueryCallable implements Callable {
    /**
     * 0 maps ProgrammeOfStudy rows and keeps the query; 3 maps MandatorySubject rows; any other
     * value maps ProgrammeOfStudy rows and releases the query after running it.
     */
    public final int kind;
    /**
     * Exactly one of dao and subjectDao is set, depending on the constructor used; each mapper
     * reaches the database through the one it needs.
     */
    public final ContentDao dao;
    public final MandatorySubjectDao subjectDao;
    /**
     * The prepared query, run again on every call until it is released.
     */
    public final RoomSQLiteQuery query;

    /**
     * Leaves subjectDao null, so querySubjects, which kind 3 routes to, needs an instance from the
     * other constructor.
     */
    public ContentQueryCallable(ContentDao dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.subjectDao = null;
        this.query = query;
    }

    /**
     * Leaves dao null, so queryItems has no database to reach from an instance built this way.
     */
    public ContentQueryCallable(int kind, MandatorySubjectDao subjectDao, RoomSQLiteQuery query) {
        this.kind = kind;
        this.dao = null;
        this.subjectDao = subjectDao;
        this.query = query;
    }

    /**
     * Kind 3 goes to querySubjects; 0 and every other value go to queryItems, which splits again
     * on kind to decide whether to release the query.
     */
    @Override
    public Object call() {
        switch (kind) {
            case 0:
                return queryItems();
            case 3:
                return querySubjects();
            default:
                return queryItems();
        }
    }

    /**
     * Both branches map rows identically. The default branch also releases the query in its
     * finally block, while kind 0 leaves release to finalize.
     */
    public final ArrayList queryItems() {
        switch (kind) {
            case 0: {
                // DBUtil.query is called without copying the cursor and with no cancellation
                // signal.
                final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
                try {
                    // Column positions are looked up once by name before the loop.
                    // getColumnIndexOrThrow throws if the result set lacks any of these ten
                    // columns, so the SELECT must return them under exactly these names.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
                    final int _cursorIndexOfHasTopics = CursorUtil.getColumnIndexOrThrow(_cursor, "hasTopics");
                    final int _cursorIndexOfHasExamSpecs = CursorUtil.getColumnIndexOrThrow(_cursor, "hasExamSpecs");
                    final int _cursorIndexOfFieldId = CursorUtil.getColumnIndexOrThrow(_cursor, "field_id");
                    final int _cursorIndexOfFieldLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "field_label");
                    final int _cursorIndexOfKeystageId = CursorUtil.getColumnIndexOrThrow(_cursor, "keystage_id");
                    final int _cursorIndexOfKeystageLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "keystage_label");
                    final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
                    final int _cursorIndexOfExamLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_label");
                    // getCount presizes the list to the row count; a query with no rows returns an
                    // empty list, not null.
                    final ArrayList<ProgrammeOfStudy> _result = new ArrayList<ProgrammeOfStudy>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpId;
                        // Text columns are null-checked before getString so that a SQL NULL
                        // becomes a Java null.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = _cursor.getString(_cursorIndexOfId);
                        }
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfLabel)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
                        }
                        final boolean _tmpHasTopics;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfHasTopics);
                        // Booleans are stored as integers: any non-zero value reads as true, and 0
                        // reads as false.
                        _tmpHasTopics = _tmp != 0;
                        final boolean _tmpHasExamSpecs;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfHasExamSpecs);
                        _tmpHasExamSpecs = _tmp_1 != 0;
                        final PosFieldOfStudy _tmpFieldOfStudy;
                        final String _tmpId_1;
                        if (_cursor.isNull(_cursorIndexOfFieldId)) {
                            _tmpId_1 = null;
                        } else {
                            _tmpId_1 = _cursor.getString(_cursorIndexOfFieldId);
                        }
                        final String _tmpLabel_1;
                        if (_cursor.isNull(_cursorIndexOfFieldLabel)) {
                            _tmpLabel_1 = null;
                        } else {
                            _tmpLabel_1 = _cursor.getString(_cursorIndexOfFieldLabel);
                        }
                        // The field of study and key stage objects are always built, even when
                        // both of their columns are NULL, unlike the exam below.
                        _tmpFieldOfStudy = new PosFieldOfStudy(_tmpId_1,_tmpLabel_1);
                        final PosKeyStage _tmpKeystage;
                        final String _tmpId_2;
                        if (_cursor.isNull(_cursorIndexOfKeystageId)) {
                            _tmpId_2 = null;
                        } else {
                            _tmpId_2 = _cursor.getString(_cursorIndexOfKeystageId);
                        }
                        final String _tmpLabel_2;
                        if (_cursor.isNull(_cursorIndexOfKeystageLabel)) {
                            _tmpLabel_2 = null;
                        } else {
                            _tmpLabel_2 = _cursor.getString(_cursorIndexOfKeystageLabel);
                        }
                        _tmpKeystage = new PosKeyStage(_tmpId_2,_tmpLabel_2);
                        final PosExam _tmpExam;
                        // The exam is null only when both exam columns are NULL. If just one is
                        // set, the object is still built with the other side null; for example,
                        // exam_id 'x' with a NULL exam_label gives PosExam('x', null).
                        if (_cursor.isNull(_cursorIndexOfExamId) && _cursor.isNull(_cursorIndexOfExamLabel)) {
                            _tmpExam = null;
                        } else {
                            final String _tmpId_3;
                            if (_cursor.isNull(_cursorIndexOfExamId)) {
                                _tmpId_3 = null;
                            } else {
                                _tmpId_3 = _cursor.getString(_cursorIndexOfExamId);
                            }
                            final String _tmpLabel_3;
                            if (_cursor.isNull(_cursorIndexOfExamLabel)) {
                                _tmpLabel_3 = null;
                            } else {
                                _tmpLabel_3 = _cursor.getString(_cursorIndexOfExamLabel);
                            }
                            _tmpExam = new PosExam(_tmpId_3,_tmpLabel_3);
                        }
                        // Each row yields one ProgrammeOfStudy, added in cursor order, so the list
                        // follows whatever order the query returns.
                        final ProgrammeOfStudy _item = new ProgrammeOfStudy(_tmpId,_tmpLabel,_tmpHasTopics,_tmpHasExamSpecs,_tmpFieldOfStudy,_tmpKeystage,_tmpExam);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even if mapping throws, but the query is not released
                    // here, so a later call can run it again.
                    _cursor.close();
                }
            }
            // Same mapping as kind 0, used for any other kind; only the finally block differs.
            default: {
                final Cursor _cursor_1 = DBUtil.query(dao.database, query, false, null);
                try {
                    final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "id");
                    final int _cursorIndexOfLabel_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "label");
                    final int _cursorIndexOfHasTopics_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "hasTopics");
                    final int _cursorIndexOfHasExamSpecs_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "hasExamSpecs");
                    final int _cursorIndexOfFieldId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "field_id");
                    final int _cursorIndexOfFieldLabel_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "field_label");
                    final int _cursorIndexOfKeystageId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "keystage_id");
                    final int _cursorIndexOfKeystageLabel_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "keystage_label");
                    final int _cursorIndexOfExamId_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "exam_id");
                    final int _cursorIndexOfExamLabel_1 = CursorUtil.getColumnIndexOrThrow(_cursor_1, "exam_label");
                    final ArrayList<ProgrammeOfStudy> _result_1 = new ArrayList<ProgrammeOfStudy>(_cursor_1.getCount());
                    while (_cursor_1.moveToNext()) {
                        final String _tmpId_4;
                        if (_cursor_1.isNull(_cursorIndexOfId_1)) {
                            _tmpId_4 = null;
                        } else {
                            _tmpId_4 = _cursor_1.getString(_cursorIndexOfId_1);
                        }
                        final String _tmpLabel_4;
                        if (_cursor_1.isNull(_cursorIndexOfLabel_1)) {
                            _tmpLabel_4 = null;
                        } else {
                            _tmpLabel_4 = _cursor_1.getString(_cursorIndexOfLabel_1);
                        }
                        final boolean _tmpHasTopics_1;
                        final int _tmp_2;
                        _tmp_2 = _cursor_1.getInt(_cursorIndexOfHasTopics_1);
                        _tmpHasTopics_1 = _tmp_2 != 0;
                        final boolean _tmpHasExamSpecs_1;
                        final int _tmp_3;
                        _tmp_3 = _cursor_1.getInt(_cursorIndexOfHasExamSpecs_1);
                        _tmpHasExamSpecs_1 = _tmp_3 != 0;
                        final PosFieldOfStudy _tmpFieldOfStudy_1;
                        final String _tmpId_5;
                        if (_cursor_1.isNull(_cursorIndexOfFieldId_1)) {
                            _tmpId_5 = null;
                        } else {
                            _tmpId_5 = _cursor_1.getString(_cursorIndexOfFieldId_1);
                        }
                        final String _tmpLabel_5;
                        if (_cursor_1.isNull(_cursorIndexOfFieldLabel_1)) {
                            _tmpLabel_5 = null;
                        } else {
                            _tmpLabel_5 = _cursor_1.getString(_cursorIndexOfFieldLabel_1);
                        }
                        _tmpFieldOfStudy_1 = new PosFieldOfStudy(_tmpId_5,_tmpLabel_5);
                        final PosKeyStage _tmpKeystage_1;
                        final String _tmpId_6;
                        if (_cursor_1.isNull(_cursorIndexOfKeystageId_1)) {
                            _tmpId_6 = null;
                        } else {
                            _tmpId_6 = _cursor_1.getString(_cursorIndexOfKeystageId_1);
                        }
                        final String _tmpLabel_6;
                        if (_cursor_1.isNull(_cursorIndexOfKeystageLabel_1)) {
                            _tmpLabel_6 = null;
                        } else {
                            _tmpLabel_6 = _cursor_1.getString(_cursorIndexOfKeystageLabel_1);
                        }
                        _tmpKeystage_1 = new PosKeyStage(_tmpId_6,_tmpLabel_6);
                        final PosExam _tmpExam_1;
                        if (_cursor_1.isNull(_cursorIndexOfExamId_1) && _cursor_1.isNull(_cursorIndexOfExamLabel_1)) {
                            _tmpExam_1 = null;
                        } else {
                            final String _tmpId_7;
                            if (_cursor_1.isNull(_cursorIndexOfExamId_1)) {
                                _tmpId_7 = null;
                            } else {
                                _tmpId_7 = _cursor_1.getString(_cursorIndexOfExamId_1);
                            }
                            final String _tmpLabel_7;
                            if (_cursor_1.isNull(_cursorIndexOfExamLabel_1)) {
                                _tmpLabel_7 = null;
                            } else {
                                _tmpLabel_7 = _cursor_1.getString(_cursorIndexOfExamLabel_1);
                            }
                            _tmpExam_1 = new PosExam(_tmpId_7,_tmpLabel_7);
                        }
                        final ProgrammeOfStudy _item_1 = new ProgrammeOfStudy(_tmpId_4,_tmpLabel_4,_tmpHasTopics_1,_tmpHasExamSpecs_1,_tmpFieldOfStudy_1,_tmpKeystage_1,_tmpExam_1);
                        _result_1.add(_item_1);
                    }
                    return _result_1;
                } finally {
                    _cursor_1.close();
                    // Releases the query right after the cursor closes, so finalize does not
                    // release it again for these kinds.
                    query.release();
                }
            }
        }
    }

    /**
     * Kind 3: the query must return the id and label columns of MandatorySubject. The query is
     * kept for the next run and released when the callable is finalized.
     */
    public final ArrayList<MandatorySubject> querySubjects() {
        // Reads through subjectDao's database, so this needs an instance built with the
        // MandatorySubjectDao constructor.
        final Cursor _cursor = DBUtil.query(subjectDao.getDatabase(), query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
            final ArrayList<MandatorySubject> _result = new ArrayList<MandatorySubject>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Unlike queryItems, columns are read with getString and no isNull check, and each
                // row becomes one MandatorySubject in cursor order.
                _result.add(new MandatorySubject(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfLabel)));
            }
            return _result;
        } finally {
            _cursor.close();
        }
    }

    /**
     * Kinds 0 and 3 release the query here, when the garbage collector finalizes the callable,
     * because their run methods never do. Other kinds release it in queryItems instead and only
     * call the superclass finalizer here.
     */
    @Override
    public void finalize() throws Throwable {
        switch (kind) {
            case 0:
            case 3: {
                query.release();
                break;
            }
            default: {
                super.finalize();
                break;
            }
        }
    }
}
