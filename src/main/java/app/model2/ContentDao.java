/*
 * Holds the Room database together with an insertion adapter and a statement adapter built on it,
 * and uses both inside a single transaction for bulk writes of programmes of study.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import app.holder.ContentInsertionAdapter;
import app.holder.DecoderLoggerAdapter;

import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * Data access object over the app's Room database.
 */
public final class ContentDao {
    public final RoomDatabase database;

    public final ContentInsertionAdapter insertionAdapter;

    public final DecoderLoggerAdapter updateAdapter;

    public ContentDao(AppRoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new ContentInsertionAdapter(this, database, 12);
        this.updateAdapter = new DecoderLoggerAdapter(this, database, 4);
    }

    /**
     * Replaces the stored programmes of study with the given list, in one transaction.
     */
    public void insertProgrammeOfStudyList(List<ProgrammeOfStudy> list) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = updateAdapter.acquire();
        database.beginTransaction();
        try {
            // The adapter's statement runs before the inserts in the same transaction. If any
            // insert throws, the success flag is never set, so endTransaction rolls back both
            // steps; the statement is released in finally either way.
            _stmt.executeUpdateDelete();
            insertionAdapter.insert(list);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            updateAdapter.release(_stmt);
        }
    }
}
