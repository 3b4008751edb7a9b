/*
 * Declares the Room database over four entity tables at schema version 6, converting column types
 * with ContentConverters. It exposes four abstract DAO accessors that Room's implementation class
 * fills in.
 */
package uk.co.quarator.solmevan.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.core2.ContentConverters
import app.model2.ContentDao
import app.model2.MandatorySubject
import app.model2.MandatorySubjectDao
import app.model2.Nation
import app.model2.NationDao
import app.model2.ProgrammeOfStudy
import app.model2.YourContent
import app.model2.YourContentDao

@Database(
    entities = [
        YourContent::class,
        Nation::class,
        ProgrammeOfStudy::class,
        MandatorySubject::class,
    ],
    version = 6
)

@TypeConverters(ContentConverters::class)
abstract class AppRoomDatabase : RoomDatabase() {
    /**
     * Callers get the declared return types: for example, contentDao yields a MandatorySubjectDao.
     */
    abstract fun mandatorySubjectDao(): YourContentDao
    abstract fun nationDao(): NationDao
    abstract fun programmeOfStudyDao(): ContentDao
    abstract fun contentDao(): MandatorySubjectDao
}
