/*
 * Acts as the Room open-helper delegate for schema version 6 of four tables: yourContent, Nation,
 * ProgrammeOfStudy and MandatorySubject. It creates and drops those tables and checks, table by
 * table, that the file on disk matches the expected columns. It forwards create, open and
 * destructive-migration events to every callback registered on the shared AppRoomDatabase_Impl. On
 * open, it also hands the connection to that database object and starts its invalidation tracker.
 */
package app.model2;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

import uk.co.quarator.solmevan.room.AppRoomDatabase_Impl;

public final class SchemaOpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The generated database whose callback list and active connection these hooks read and set.
     */
    public final AppRoomDatabase_Impl database;

    public SchemaOpenHelperDelegate(AppRoomDatabase_Impl database) {
        // 6 is the schema version handed to RoomOpenHelper.Delegate.
        super(6);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS lets creation run against a file where some of these tables already exist
        // without failing.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yourContent` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `type` TEXT NOT NULL, `created` INTEGER NOT NULL, `posid` TEXT NOT NULL, `poslabel` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Nation` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `primaryKey` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
        // field and keystage columns are NOT NULL while the exam columns are not, which is why
        // only the exam is optional in the mapped ProgrammeOfStudy.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ProgrammeOfStudy` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, `hasTopics` INTEGER NOT NULL, `hasExamSpecs` INTEGER NOT NULL, `field_id` TEXT NOT NULL, `field_label` TEXT NOT NULL, `keystage_id` TEXT NOT NULL, `keystage_label` TEXT NOT NULL, `exam_id` TEXT, `exam_label` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MandatorySubject` (`id` TEXT NOT NULL, `label` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps a single row in room_master_table, so running
        // creation again overwrites the stored identity hash instead of adding a row. Room
        // compares this hash with its compiled schema when opening.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b2e08f8a93635efdbf2a8adef58d51e0')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `yourContent`");
        _db.execSQL("DROP TABLE IF EXISTS `Nation`");
        _db.execSQL("DROP TABLE IF EXISTS `ProgrammeOfStudy`");
        _db.execSQL("DROP TABLE IF EXISTS `MandatorySubject`");
        // The callback list is null-checked before each loop. When present, every callback is told
        // of the destructive migration, in list order, after the four drops.
        if (AppRoomDatabase_Impl.getCallbacks(database) != null) {
            int _size = AppRoomDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) AppRoomDatabase_Impl.getCallbacks(database).get(_i);
                _item.onDestructiveMigration(_db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // This hook only forwards creation to each registered callback, in list order; the tables
        // themselves come from createAllTables.
        if (AppRoomDatabase_Impl.getCallbacks(database) != null) {
            int _size = AppRoomDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) AppRoomDatabase_Impl.getCallbacks(database).get(_i);
                _item.onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The opened connection is attached to the database object and its invalidation tracker is
        // initialised before any callback's onOpen runs, so callbacks find both in place.
        AppRoomDatabase_Impl.setDatabase(database, _db);
        database.internalInitInvalidationTracker(_db);
        if (AppRoomDatabase_Impl.getCallbacks(database) != null) {
            int _size = AppRoomDatabase_Impl.getCallbacks(database).size();
            for (int _i = 0; _i < _size; _i++) {
                RoomDatabase.Callback _item = (RoomDatabase.Callback) AppRoomDatabase_Impl.getCallbacks(database).get(_i);
                _item.onOpen(_db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers from the file before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
    }

    /**
     * No work follows a migration for this schema.
     */
    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each of the four tables is checked the same way. An expected TableInfo is built from the
        // entity's columns and compared with what TableInfo.read finds in the file. The first
        // mismatch returns a failed result naming the table with both descriptions, so the tables
        // after it are not checked.
        final HashMap<String, TableInfo.Column> _columnsYourContent = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, SQL type, not-null flag, primary key position and default
        // value. Position 1 marks the first primary key column and 0 a column outside the key, so
        // here only id is the key.
        _columnsYourContent.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYourContent.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYourContent.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYourContent.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYourContent.put("posid", new TableInfo.Column("posid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYourContent.put("poslabel", new TableInfo.Column("poslabel", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the entity declares no foreign keys or indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysYourContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYourContent = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYourContent = new TableInfo("yourContent", _columnsYourContent, _foreignKeysYourContent, _indicesYourContent);
        final TableInfo _existingYourContent = TableInfo.read(_db, "yourContent");
        if (!_infoYourContent.equals(_existingYourContent)) {
            return new RoomOpenHelper.ValidationResult(false, "yourContent(uk.co.quarator.solmevan.room.YourContent).\n"
                    + " Expected:\n" + _infoYourContent + "\n"
                    + " Found:\n" + _existingYourContent);
        }
        final HashMap<String, TableInfo.Column> _columnsNation = new HashMap<String, TableInfo.Column>(3);
        _columnsNation.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNation.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nation is keyed on its primaryKey column, not id, matching the PRIMARY KEY clause in
        // createAllTables.
        _columnsNation.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNation = new TableInfo("Nation", _columnsNation, _foreignKeysNation, _indicesNation);
        final TableInfo _existingNation = TableInfo.read(_db, "Nation");
        if (!_infoNation.equals(_existingNation)) {
            return new RoomOpenHelper.ValidationResult(false, "Nation(uk.co.quarator.solmevan.room.Nation).\n"
                    + " Expected:\n" + _infoNation + "\n"
                    + " Found:\n" + _existingNation);
        }
        final HashMap<String, TableInfo.Column> _columnsProgrammeOfStudy = new HashMap<String, TableInfo.Column>(10);
        _columnsProgrammeOfStudy.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("hasTopics", new TableInfo.Column("hasTopics", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("hasExamSpecs", new TableInfo.Column("hasExamSpecs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("field_id", new TableInfo.Column("field_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("field_label", new TableInfo.Column("field_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("keystage_id", new TableInfo.Column("keystage_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("keystage_label", new TableInfo.Column("keystage_label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The not-null flags must match the CREATE statement exactly, since a difference in any
        // column fails validation.
        _columnsProgrammeOfStudy.put("exam_id", new TableInfo.Column("exam_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProgrammeOfStudy.put("exam_label", new TableInfo.Column("exam_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProgrammeOfStudy = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProgrammeOfStudy = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProgrammeOfStudy = new TableInfo("ProgrammeOfStudy", _columnsProgrammeOfStudy, _foreignKeysProgrammeOfStudy, _indicesProgrammeOfStudy);
        final TableInfo _existingProgrammeOfStudy = TableInfo.read(_db, "ProgrammeOfStudy");
        if (!_infoProgrammeOfStudy.equals(_existingProgrammeOfStudy)) {
            return new RoomOpenHelper.ValidationResult(false, "ProgrammeOfStudy(uk.co.quarator.solmevan.room.ProgrammeOfStudy).\n"
                    + " Expected:\n" + _infoProgrammeOfStudy + "\n"
                    + " Found:\n" + _existingProgrammeOfStudy);
        }
        final HashMap<String, TableInfo.Column> _columnsMandatorySubject = new HashMap<String, TableInfo.Column>(2);
        _columnsMandatorySubject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMandatorySubject.put("label", new TableInfo.Column("label", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMandatorySubject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMandatorySubject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMandatorySubject = new TableInfo("MandatorySubject", _columnsMandatorySubject, _foreignKeysMandatorySubject, _indicesMandatorySubject);
        final TableInfo _existingMandatorySubject = TableInfo.read(_db, "MandatorySubject");
        if (!_infoMandatorySubject.equals(_existingMandatorySubject)) {
            return new RoomOpenHelper.ValidationResult(false, "MandatorySubject(uk.co.quarator.solmevan.room.MandatorySubject).\n"
                    + " Expected:\n" + _infoMandatorySubject + "\n"
                    + " Found:\n" + _existingMandatorySubject);
        }
        // Reached only when all four tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
