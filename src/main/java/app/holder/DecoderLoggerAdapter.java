package app.holder;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.model2.ContentDao;

/**
 * Statement that empties a table before a new list is stored: kind 4 the ProgrammeOfStudy table
 * of {@link ContentDao}, kind 5 the yourContent table of constraints.db.ConstraintDao (kind 8).
 */
public final class DecoderLoggerAdapter extends SharedSQLiteStatement {
    public final Object dao;
    public final int kind;

    public DecoderLoggerAdapter(Object dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return kind == 5 ? "DELETE FROM yourContent" : "DELETE FROM programmeofstudy";
    }
}
