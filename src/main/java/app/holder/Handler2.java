package app.holder;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core2.ContentConverters;
import app.model2.YourContent;
import constraints.db.ConstraintDao;

/**
 * Insert statement of {@link ConstraintDao} kind 8 (kind 13): a saved item replaces the stored row
 * with the same id; its date is stored through the DAO's type converters.
 */
public final class Handler2 extends EntityInsertionAdapter<YourContent> {
    public final ConstraintDao dao;
    public final int kind;

    public Handler2(ConstraintDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `yourContent` (`id`,`label`,`type`,`created`,`posid`,`poslabel`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, YourContent entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getLabel());
        statement.bindString(3, entity.getType().name());
        statement.bindLong(4, ((ContentConverters) dao.occurrenceInsertAdapter).dateToTimestamp(entity.getCreated()));
        statement.bindString(5, entity.getYourContentProgrammeOfStudy().getId());
        statement.bindString(6, entity.getYourContentProgrammeOfStudy().getLabel());
    }
}
