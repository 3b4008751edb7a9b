/*
 * Reads its five untyped fields differently in each role, so the constructor used decides which
 * methods can work. The RoomDatabase constructor with any kind but 8 fills all five for the
 * transactional table methods. The int constructor prepares kind 7 through initialize and kind 9
 * with fixed defaults. addAndNotify expects three sets, a Function1 and a Function0 to be stored
 * first. send expects a transport context, a name, a transformer, an encoding and a runtime to be
 * stored in them, and uses a blank kind-3 instance to carry those values.
 */
package constraints.db;

// Left out of the build: the push SDK's roles of constraints.db.ConstraintDao as the first commit has
// them (imports and class header included): its frequency-limit DAO over the `constraints` and
// `occurrences` tables (the push SDK's own database, not the app's), the datatransport send, the
// tracked-sets callback and the context initializer. They need classes the repo lacks (b9.*, cb.h_2,
// l4.l_2, y8.*, f9.*, alarm.AlarmIdProvider, migration.MigrationStep, transport.TransportClass).
// ConstraintDao.java keeps kind 8, the app's saved-items (yourContent) DAO; of kind 8 only its
// second statement, which no caller runs, waits here.

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import alarm.AlarmIdProvider;

import b9.i_2;
import b9.j_2;
import b9.m_2;
import b9.r_2;
import b9.s_2;

import cb.h_2;

import app.core2.ContentConverters;

import holder.DecoderLoggerAdapter;
import holder.EditModeState;
import holder.Handler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import l4.l_2;

import migration.MigrationStep;

import model.ContentQueryCallable;
import app.model2.YourContentDao;

import app.task.u_2;

import app.util5.PersonalisationAction;

import transport.TransportClass;

public final class ConstraintDao implements YourContentDao {
	/**
	 * Holds the RoomDatabase in the DAO role, the Function1 that addAndNotify calls, the transport
	 * context in send, or the application context after initialize; each method casts it to the
	 * type it needs.
	 */
	public Object database;
	public Object constraintInsertAdapter;
	public Object occurrenceInsertAdapter;
	public Object constraintDeleteAdapter;
	public Object constraintUpdateAdapter;
	
	/**
	 * Kind 7 runs initialize with nulls, which leaves database null and still replaces
	 * MigrationStep.defaultInstance. Kind 9 sets NONE and Boolean.FALSE, with the last two fields
	 * sharing that one Boolean. Any other kind, such as the 3 that send uses, leaves every field
	 * null so the caller can fill them.
	 */
	public ConstraintDao(int i) {
		if (i != 7) {
			if (i != 9) return;
			
			this.database = null;
			this.constraintInsertAdapter = null;
			this.occurrenceInsertAdapter = PersonalisationAction.NONE;
			this.constraintDeleteAdapter = Boolean.FALSE;
			this.constraintUpdateAdapter = constraintDeleteAdapter;
			return;
		}
		this.initialize(null, null);
	}
	
	public ConstraintDao() {
	}

	/**
	 * Adapter index 0 goes to the constraint insert and delete fields, and index 1 to the
	 * occurrence insert and constraint update fields. Kind 8 sets only constraintDeleteAdapter and
	 * leaves database null, so the transactional methods below rely on the other kinds.
	 */
	public ConstraintDao(RoomDatabase roomDatabase, int kind) {
		if (kind != 8) {
			database = roomDatabase;
			constraintInsertAdapter = new RecordInsertAdapter(roomDatabase, 0);
			occurrenceInsertAdapter = new RecordInsertAdapter(roomDatabase, 1);
			constraintDeleteAdapter = new RecordDeleteUpdateAdapter(roomDatabase, 0);
			constraintUpdateAdapter = new RecordDeleteUpdateAdapter(roomDatabase, 1);
		} else {
			constraintDeleteAdapter = new EditModeState(this, roomDatabase, 2);
		}
	}

	
	
	/**
	 * setTransactionSuccessful runs only if handle returns normally; if it throws, endTransaction
	 * in finally rolls the delete back.
	 */
	public final void deleteConstraint(ConstraintEntity constraint) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		((RoomDatabase) this.database).beginTransaction();
		try {
			((EntityDeletionOrUpdateAdapter) this.constraintDeleteAdapter).handle(constraint);
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}
	
	/**
	 * Builds one placeholder per element, so a set of three ids gives "IN (?,?,?)". The
	 * placeholders are bound in iteration order starting at index 1, the first SQLite binding
	 * index. The statement is compiled outside the transaction, but its update runs inside it.
	 */
	public final void deleteConstraintsByIds(Set set) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		StringBuilder newStringBuilder = StringUtil.newStringBuilder();
		newStringBuilder.append("DELETE FROM constraints WHERE (constraintId IN (");
		StringUtil.appendPlaceholders(newStringBuilder, set.size());
		newStringBuilder.append("))");
		String sb = newStringBuilder.toString();
		l_2 compileStatement = ((RoomDatabase) this.database).compileStatement(sb);
		Iterator iterator = set.iterator();
		int i = 1;
		while (iterator.hasNext()) {
			String str = (String) iterator.next();
			// A null id is bound as NULL, which matches no row in an IN list because a comparison
			// with NULL is never true.
			if (str == null) {
				compileStatement.bindNull(i);
			} else {
				compileStatement.bindString(i, str);
			}
			i++;
		}
		((RoomDatabase) this.database).beginTransaction();
		try {
			compileStatement.executeUpdateDelete();
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}
	
	/**
	 * Column indexes are looked up once before the loop and fail fast if a column is missing. The
	 * finally block closes the cursor and releases the pooled query even when reading a row
	 * throws.
	 */
	public final ArrayList getAllConstraints() {
		ArrayList arrayList;
		RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM constraints", 0);
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		Cursor query = DBUtil.query((RoomDatabase) this.database, acquire, false, null);
		try {
			int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
			int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "constraintId");
			int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "count");
			int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "range");
			arrayList = new ArrayList(query.getCount());
			while (query.moveToNext()) {
				ConstraintEntity constraintEntity = new ConstraintEntity();
				constraintEntity.rowId = query.getInt(columnIndexOrThrow);
				// Checks isNull first so a NULL constraintId is stored as Java null, not read
				// through getString.
				if (query.isNull(columnIndexOrThrow2)) {
					constraintEntity.constraintId = null;
				} else {
					constraintEntity.constraintId = query.getString(columnIndexOrThrow2);
				}
				constraintEntity.count = query.getInt(columnIndexOrThrow3);
				constraintEntity.range = query.getLong(columnIndexOrThrow4);
				arrayList.add(constraintEntity);
			}
		} finally {
			query.close();
			acquire.release();
		}
		return arrayList;
	}
	
	public final void insertConstraint(ConstraintEntity constraint) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		((RoomDatabase) this.database).beginTransaction();
		try {
			((EntityInsertionAdapter) this.constraintInsertAdapter).insert(constraint);
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}
	
	public final void insertOccurrence(OccurrenceEntity occurrence) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		((RoomDatabase) this.database).beginTransaction();
		try {
			((EntityInsertionAdapter) this.occurrenceInsertAdapter).insert(occurrence);
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}

	// Fires the callback once the three tracked sets hold exactly one element in total
	public final void addAndNotify(Set set, Object obj) {
		// Fires only when add inserts something new and the three sets then hold one element in
		// total, for example 0+0+0 before and 1+0+0 after. A second element brings the total to 2,
		// so nothing fires until all three have been emptied again.
		if (set.add(obj) && ((Set) this.constraintInsertAdapter).size() + ((Set) this.occurrenceInsertAdapter).size() + ((Set) this.constraintDeleteAdapter).size() == 1) {
			((Function1) this.database).invoke((Function0) this.constraintUpdateAdapter);
		}
	}
	
	/**
	 * Each field is null-checked and copied into the kind-3 holder before any context or event is
	 * built, so a missing piece throws NullPointerException naming it and nothing is scheduled.
	 */
	public final void send(y8.a_2 event) {
		z0.e_2 callback = new z0.e_2(5);
		r_2 transportInternal = (r_2) this.constraintUpdateAdapter;
		ConstraintDao constraintDao = new ConstraintDao(3);
		j_2 transportContext = (j_2) this.database;
		if (transportContext == null) {
			throw new NullPointerException("Null transportContext");
		}
		constraintDao.database = transportContext;
		constraintDao.occurrenceInsertAdapter = event;
		String str = (String) this.constraintInsertAdapter;
		if (str == null) {
			throw new NullPointerException("Null transportName");
		}
		constraintDao.constraintInsertAdapter = str;
		h_2 transformerValue = (h_2) this.constraintDeleteAdapter;
		if (transformerValue == null) {
			throw new NullPointerException("Null transformer");
		}
		constraintDao.constraintDeleteAdapter = transformerValue;
		y8.b_2 encoding = (y8.b_2) this.occurrenceInsertAdapter;
		if (encoding == null) {
			throw new NullPointerException("Null encoding");
		}
		constraintDao.constraintUpdateAdapter = encoding;
		String missingProperties = "";
		if (!missingProperties.isEmpty()) {
			throw new IllegalStateException("Missing required properties:".concat(missingProperties));
		}
		j_2 context = (j_2) constraintDao.database;
		String transportName = (String) constraintDao.constraintInsertAdapter;
		y8.a_2 event2 = (y8.a_2) constraintDao.occurrenceInsertAdapter;
		h_2 transformer = (h_2) constraintDao.constraintDeleteAdapter;
		y8.b_2 encoding2 = (y8.b_2) constraintDao.constraintUpdateAdapter;
		s_2 runtime = (s_2) transportInternal;
		// Every event sent here gets DEFAULT priority; the rebuilt context keeps only the a and b
		// values of the stored one.
		y8.c_2 priority = y8.c_2.DEFAULT;
		ml.e_2 builder = j_2.a();
		builder.o(context.a);
		builder.p(priority);
		builder.e = context.b;
		j_2 transportContext2 = builder.i();
		
		u_2 eventBuilder = new u_2(5);
		eventBuilder.g = new HashMap<>();
		eventBuilder.e = ((j9.c_2) runtime.a).a();
		eventBuilder.f = ((j9.c_2) runtime.b).a();
		if (transportName == null) {
			throw new NullPointerException("Null transportName");
		}
		eventBuilder.b = transportName;
		// The payload is the transformer's output for the event, paired with the stored encoding;
		// field c of the event stays null.
		eventBuilder.B(new m_2(encoding2, (byte[]) transformer.apply(event2.a)));
		eventBuilder.c = null;
		i_2 eventInternal = eventBuilder.f();
		f9.c_2 scheduler = (f9.c_2) runtime.c;
		f9.a_2 task = new f9.a_2(0, scheduler, transportContext2, callback, eventInternal);
		scheduler.b.execute(task);
	}
	
	/**
	 * With a null application, database stays null and AlarmIdProvider gets a null context. Each
	 * call overwrites the process-wide MigrationStep.defaultInstance.
	 */
	public final void initialize(Application application, String string) {
		Object applicationContext = null;
		if (application != null) {
			applicationContext = application.getApplicationContext();
		}
		this.database = applicationContext;
		this.constraintInsertAdapter = TransportClass.class;
		this.occurrenceInsertAdapter = string;
		MigrationStep.defaultInstance = new AlarmIdProvider((Context) applicationContext);
	}
	
	/**
	 * Uses the adapter built with index 1, under the same commit-or-roll-back transaction pattern
	 * as deleteConstraint.
	 */
	public final void updateConstraint(ConstraintEntity constraint) {
		((RoomDatabase) this.database).assertNotSuspendingTransaction();
		((RoomDatabase) this.database).beginTransaction();
		try {
			((EntityDeletionOrUpdateAdapter) this.constraintUpdateAdapter).handle(constraint);
			((RoomDatabase) this.database).setTransactionSuccessful();
		} finally {
			((RoomDatabase) this.database).endTransaction();
		}
	}
}
