package app.holder;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import app.model2.ContentDao;

/**
 * Statement of {@link ContentDao} (kind 4) that empties the ProgrammeOfStudy table before a new
 * list is stored.
 */
public final class DecoderLoggerAdapter extends SharedSQLiteStatement {
    public final ContentDao dao;
    public final int kind;

    public DecoderLoggerAdapter(ContentDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM programmeofstudy";
    }
}
