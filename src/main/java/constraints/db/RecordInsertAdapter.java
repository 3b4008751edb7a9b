/*
 * Supplies Room's insertion adapter with the SQL and bindings for one entity type, with kind
 * choosing a ConstraintEntity into constraints or an OccurrenceEntity into occurrences; the value
 * passed to bind must match that kind, or the cast throws ClassCastException.
 */
package constraints.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecordInsertAdapter extends EntityInsertionAdapter {
	// 0 inserts into `constraints`, anything else into `occurrences`
	public final int kind;
	
	public RecordInsertAdapter(RoomDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}
	
	@Override
	public final void bind(SupportSQLiteStatement statement, Object value) {
		switch (kind) {
			case 0:
				ConstraintEntity constraint = (ConstraintEntity) value;
				statement.bindLong(1, constraint.rowId);
				String constraintIdValue = constraint.constraintId;
				if (constraintIdValue == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, constraintIdValue);
				}
				statement.bindLong(3, constraint.count);
				statement.bindLong(4, constraint.range);
				break;
			default:
				OccurrenceEntity occurrence = (OccurrenceEntity) value;
				statement.bindLong(1, occurrence.occurrenceId);
				String parentConstraintIdValue = occurrence.parentConstraintId;
				if (parentConstraintIdValue == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, parentConstraintIdValue);
				}
				statement.bindLong(3, occurrence.timeStamp);
		}
	}
	
	@Override
	public final String createQuery() {
		switch (kind) {
			case 0:
				// nullif(?, 0) sends NULL in place of an id of 0; a constraint whose key clashes
				// with a stored row is skipped under OR IGNORE, while occurrences below use OR
				// REPLACE and overwrite the stored row.
				return "INSERT OR IGNORE INTO `constraints` (`id`,`constraintId`,`count`,`range`) VALUES (nullif(?, 0),?,?,?)";
		}
		return "INSERT OR REPLACE INTO `occurrences` (`id`,`parentConstraintId`,`timeStamp`) VALUES (nullif(?, 0),?,?)";
	}
}
