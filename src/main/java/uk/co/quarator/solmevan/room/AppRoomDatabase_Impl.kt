/*
 * Implements the Room database declared in AppRoomDatabase. It creates each DAO lazily and keeps
 * one per database object, using double-checked locking. It builds the SQLite open helper from
 * Room's configuration. It registers the four tables with the invalidation tracker, so observers
 * hear of changes, and empties them on request. No automatic migrations are declared. The
 * companion lets outside code reach protected RoomDatabase fields.
 */
package uk.co.quarator.solmevan.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import constraints.db.ConstraintDao
import java.util.Arrays
import java.util.Collections
import app.model2.ContentDao
import app.model2.MandatorySubjectDao
import app.model2.NationDao
import app.model2.SchemaOpenHelperDelegate
import app.model2.YourContentDao
import statements.EntityAdapter
import statements.SharedStatement

public class AppRoomDatabase_Impl : AppRoomDatabase() {
  @Volatile
  private var _mandatorySubjectDao: YourContentDao? = null

  @Volatile
  private var _nationDao: NationDao? = null

  @Volatile
  private var _programmeOfStudyDao: ContentDao? = null

  @Volatile
  private var _contentDao: MandatorySubjectDao? = null

  /**
   * The unlocked read returns the cached DAO. Only early callers enter synchronized(this), where
   * the null check is repeated so that racing threads still create a single instance.
   */
  public override fun contentDao(): MandatorySubjectDao {
    _contentDao?.let { return it }
    return synchronized(this) {
      if (_contentDao == null) {
        _contentDao = MandatorySubjectDao(this)
      }
      _contentDao!!
    }
  }

  public override fun nationDao(): NationDao {
    _nationDao?.let { return it }
    return synchronized(this) {
      if (_nationDao == null) {
        // The DAO is wired to this database together with its statement helpers
        val dao = NationDao()
        dao.database = this
        dao.insertionAdapter = EntityAdapter(dao, this, 11)
        dao.sharedStatement = SharedStatement(dao, this, 3)
        // The field is assigned only after the DAO is fully wired, so an unlocked reader never
        // gets a half-set-up one.
        _nationDao = dao
      }
      _nationDao!!
    }
  }

  /**
   * Same double-checked pattern as contentDao.
   */
  public override fun programmeOfStudyDao(): ContentDao {
    _programmeOfStudyDao?.let { return it }
    return synchronized(this) {
      if (_programmeOfStudyDao == null) {
        _programmeOfStudyDao = ContentDao(this)
      }
      _programmeOfStudyDao!!
    }
  }

  /**
   * Must not run on the main thread. The four deletes share one transaction, so either every table
   * is emptied or none is, and finally ends it even if a delete throws.
   */
  public override fun clearAllTables() {
    this.assertNotMainThread()
    val _db = this.openHelper.writableDatabase
    try {
      this.beginTransaction()
      _db.execSQL("DELETE FROM `yourContent`")
      _db.execSQL("DELETE FROM `Nation`")
      _db.execSQL("DELETE FROM `ProgrammeOfStudy`")
      _db.execSQL("DELETE FROM `MandatorySubject`")
      this.setTransactionSuccessful()
    } finally {
      this.endTransaction()
      // The checkpoint moves the write-ahead log into the main file. VACUUM, which SQLite rejects
      // inside a transaction, runs only if no outer transaction remains open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // The two empty maps mean no shadow tables and no views; only these four table names can be
    // observed.
    return InvalidationTracker(this,
        HashMap<String, String>(0), HashMap<String, Set<String>>(0), "yourContent", "Nation", "ProgrammeOfStudy", "MandatorySubject")
  }

  public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The two fixed strings are schema identity hashes that Room's open helper compares on open.
    val _openCallback = RoomOpenHelper(config, SchemaOpenHelperDelegate(this),
        "b2e08f8a93635efdbf2a8adef58d51e0", "29effccef95ab003856112a67c8903b6")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build()
    return config.sqliteOpenHelperFactory.create(_sqliteConfig)
  }

  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    // No automatic migrations are declared, so this list and the spec set above are empty.
    val _autoMigrations: List<Migration> = Arrays.asList(*arrayOf<Migration>())
    return _autoMigrations
  }

  public override fun mandatorySubjectDao(): YourContentDao {
    _mandatorySubjectDao?.let { return it }
    return synchronized(this) {
      if (_mandatorySubjectDao == null) {
        // The cached instance is a ConstraintDao, which fits the YourContentDao field type.
        _mandatorySubjectDao = ConstraintDao(this, 8)
      }
      _mandatorySubjectDao!!
    }
  }

  /**
   * Opened up for SchemaOpenHelperDelegate, which lives in another package.
   */
  public override fun internalInitInvalidationTracker(db: SupportSQLiteDatabase) {
    super.internalInitInvalidationTracker(db)
  }

  /**
   * Every DAO class maps to an empty list, so none needs a type converter instance supplied.
   */
  public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
        HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(MandatorySubjectDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(NationDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(ContentDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(YourContentDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  public companion object {
    /**
     * These reach protected RoomDatabase fields, letting code outside this subclass read its
     * callbacks and set its open database.
     */
    @JvmStatic
    public fun getCallbacks(database: AppRoomDatabase_Impl): List<RoomDatabase.Callback>? =
        database.mCallbacks

    @JvmStatic
    public fun setDatabase(database: AppRoomDatabase_Impl, db: SupportSQLiteDatabase) {
      database.mDatabase = db
    }
  }
}
