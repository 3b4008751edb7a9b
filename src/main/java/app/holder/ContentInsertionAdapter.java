/*
 * Writes one ProgrammeOfStudy as a flat row: Room takes the SQL from createQuery and calls bind
 * for each entity, filling the ten placeholders in column order, with the nested field of study,
 * key stage and exam each spread into an id and label column pair.
 */
package app.holder;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.model2.ContentDao;
import app.model2.PosExam;
import app.model2.ProgrammeOfStudy;

/**
 * Insert statement of {@link ContentDao} (kind 12): a programme of study replaces the stored row
 * with the same id. A missing exam is stored as two NULLs.
 */
public final class ContentInsertionAdapter extends EntityInsertionAdapter<ProgrammeOfStudy> {
    public final ContentDao dao;
    public final int kind;

    public ContentInsertionAdapter(ContentDao dao, RoomDatabase database, int kind) {
        super(database);
        this.dao = dao;
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `ProgrammeOfStudy` (`id`,`label`,`hasTopics`,`hasExamSpecs`,`field_id`,`field_label`,`keystage_id`,`keystage_label`,`exam_id`,`exam_label`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, ProgrammeOfStudy entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getLabel());
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        statement.bindLong(3, entity.getHasTopics() ? 1 : 0);
        statement.bindLong(4, entity.getHasExamSpecs() ? 1 : 0);
        // Field of study and key stage are bound without a null check, unlike the exam below.
        statement.bindString(5, entity.getFieldOfStudy().getId());
        statement.bindString(6, entity.getFieldOfStudy().getLabel());
        statement.bindString(7, entity.getKeyStage().getId());
        statement.bindString(8, entity.getKeyStage().getLabel());
        // The exam is fetched once so both of its columns come from the same object.
        PosExam exam = entity.getExam();
        if (exam == null) {
            statement.bindNull(9);
            statement.bindNull(10);
        } else {
            statement.bindString(9, exam.getId());
            statement.bindString(10, exam.getLabel());
        }
    }
}
