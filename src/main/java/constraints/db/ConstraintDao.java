package constraints.db;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core2.ContentConverters;

import app.holder.DecoderLoggerAdapter;
import app.holder.Handler2;

import java.util.List;

import app.model2.ContentQueryCallable2;
import app.model2.YourContent;
import app.model2.YourContentDao;

/**
 * The five untyped fields mean different things depending on the constructor. The build makes
 * kind 8 alone, the app's saved-items DAO over the `yourContent` table; the push SDK's roles are
 * set aside in ConstraintDaoRoles.java.
 */
public final class ConstraintDao implements YourContentDao {
	public Object database;
	public Object constraintInsertAdapter;
	public Object occurrenceInsertAdapter;
	public Object constraintDeleteAdapter;
	public Object constraintUpdateAdapter;
	
	/**
	 * Kind 8 wires the type converters, the insert adapter and the statement that empties the
	 * table, which the methods below cast and use.
	 */
	public ConstraintDao(RoomDatabase roomDatabase, int kind) {
		occurrenceInsertAdapter = new ContentConverters();
		database = roomDatabase;
		constraintInsertAdapter = new Handler2(this, roomDatabase, 13);
		constraintUpdateAdapter = new DecoderLoggerAdapter(this, roomDatabase, 5);
	}

	public final RoomDatabase getDatabase() {
		return (RoomDatabase) this.database;
	}

	public final LiveData observeContentExists(String contentId) {
		// Yields 1 when a row with this id exists, otherwise 0.
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT CASE WHEN EXISTS (SELECT * FROM yourContent WHERE id = ?)THEN CAST(1 AS BIT) ELSE CAST(0 AS BIT) END", 1);
		if (contentId == null) {
			acquire.bindNull(1);
		} else {
			acquire.bindString(1, contentId);
		}
		// The LiveData reruns the query whenever yourContent is invalidated; false means it does
		// not run in a transaction.
		return ((RoomDatabase) this.database).getInvalidationTracker()
				.createLiveData(new String[]{"yourContent"}, false, new ContentQueryCallable2(this, acquire, 1));
	}

	public final void insertAll(List<YourContent> items) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		((RoomDatabase) this.database).beginTransaction();
		try {
			((EntityInsertionAdapter) this.constraintInsertAdapter).insert(items);
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}

	public final void deleteAll() {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = ((SharedSQLiteStatement) this.constraintUpdateAdapter).acquire();
		((RoomDatabase) this.database).beginTransaction();
		try {
			statement.executeUpdateDelete();
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
			((SharedSQLiteStatement) this.constraintUpdateAdapter).release(statement);
		}
	}

	/**
	 * Puts the server's list in place of the stored one, in one transaction, so readers never see
	 * the table half written.
	 */
	public final void replaceAll(List<YourContent> items) {
		((RoomDatabase) this.database).runInTransaction(() -> {
			deleteAll();
			insertAll(items);
		});
	}
}
