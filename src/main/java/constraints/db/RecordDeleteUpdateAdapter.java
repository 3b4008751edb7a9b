/*
 * Binds ConstraintEntity rows to the statement that Room's deletion-or-update adapter prepares
 * from createQuery, with kind choosing between a delete by id and a full-row update of the
 * constraints table.
 */
package constraints.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class RecordDeleteUpdateAdapter extends EntityDeletionOrUpdateAdapter {
	// 0 deletes a constraint by id, anything else updates it
	public final int kind;
	
	public RecordDeleteUpdateAdapter(RoomDatabase database, int kind) {
		super(database);
		this.kind = kind;
	}
	
	public final void bindConstraint(SupportSQLiteStatement statement, ConstraintEntity constraint) {
		switch (kind) {
			case 0:
				statement.bindLong(1, constraint.rowId);
				return;
			default:
				// The update's five placeholders run id, constraintId, count, range, then id again
				// for the WHERE clause, so the row is matched by its current id and keeps that id.
				statement.bindLong(1, constraint.rowId);
				String s = constraint.constraintId;
				// A null constraintId is bound as SQL NULL instead of being passed to bindString.
				if (s == null) {
					statement.bindNull(2);
				} else {
					statement.bindString(2, s);
				}
				statement.bindLong(3, constraint.count);
				statement.bindLong(4, constraint.range);
				statement.bindLong(5, constraint.rowId);
		}
	}
	
	@Override
	public final void bind(SupportSQLiteStatement statement, Object data) {
		switch (kind) {
			case 0:
				bindConstraint(statement, (ConstraintEntity) data);
				return;
			default:
				bindConstraint(statement, (ConstraintEntity) data);
		}
	}
	
	@Override
	public final String createQuery() {
		switch (kind) {
			case 0:
				return "DELETE FROM `constraints` WHERE `id` = ?";
		}
		return "UPDATE OR ABORT `constraints` SET `id` = ?,`constraintId` = ?,`count` = ?,`range` = ? WHERE `id` = ?";
	}
}
