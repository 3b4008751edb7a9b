/*
 * Checks the DAOs of AppRoomDatabase against a named Room database that each test opens and
 * closes. Blocking DAO calls and raw queries go through onDisk on a single background thread,
 * suspend DAO calls run through runBlocking, and LiveData is read with observe, which keeps
 * pumping the main looper. The DAO accessors return types that differ from their names (contentDao
 * gives a MandatorySubjectDao, mandatorySubjectDao a YourContentDao, programmeOfStudyDao a
 * ContentDao), and each test uses them as the code declares. Results are read back through the
 * app's ContentQueryCallable classes or a plain cursor.
 */
package uk.co.quarator.solmevan.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.room.Room;
import androidx.room.RoomSQLiteQuery;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model2.ContentDao;
import app.model2.ContentQueryCallable;
import app.model2.ContentQueryCallable2;
import app.model2.MandatorySubject;
import app.model2.MandatorySubjectDao;
import app.model2.Nation;
import app.model2.NationDao;
import app.model2.PosExam;
import app.model2.PosFieldOfStudy;
import app.model2.PosKeyStage;
import app.model2.ProgrammeOfStudy;
import app.model2.StudyContentType;
import app.model2.YourContent;
import app.model2.YourContentDao;
import app.model2.YourContentProgrammeOfStudy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppRoomDatabaseTest {
    /**
     * Opened in open and closed in close, so no test reuses another test's connection.
     */
    private AppRoomDatabase db;
    // Room refuses blocking queries on the main thread, which is the test's thread here.
    private final ExecutorService disk = Executors.newSingleThreadExecutor();

    @Before
    public void open() {
        // fallbackToDestructiveMigration makes Room drop and recreate the tables, rather than
        // throw, when it finds no migration path for an older schema version.
        db = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class, "solmevan-test")
                .fallbackToDestructiveMigration()
                .build();
    }

    @After
    public void close() {
        db.close();
        disk.shutdown();
    }

    /**
     * Blocks until the task finishes. An exception thrown inside it comes back wrapped in an
     * ExecutionException and fails the test, and the single thread keeps submitted tasks in order.
     */
    private <T> T onDisk(Callable<T> work) throws Exception {
        return disk.submit(work).get();
    }

    /**
     * The expected values are built with the same helper and compared with assertEquals, so the
     * assertions rely on value equality of these model classes.
     */
    private static ProgrammeOfStudy programme(String id, PosExam exam) {
        return new ProgrammeOfStudy(id, "Label " + id, true, false,
                new PosFieldOfStudy("f1", "Maths"), new PosKeyStage("ks3", "KS3"), exam);
    }

    /**
     * The created time is what the newest-first query sorts on.
     */
    private static YourContent saved(String id, StudyContentType type, long created) {
        return new YourContent(id, "Saved " + id, type, new YourContentProgrammeOfStudy("pos1", "Maths"), new Date(created));
    }

    @Test
    public void signOutWipeKeepsTheMandatorySubjectsOnly() throws Exception {
        // AppDependencies' subjectDao slot (MandatorySubjectDao) is contentDao(); yourContent is mandatorySubjectDao().
        MandatorySubjectDao subjects = db.contentDao();
        // Inserts, the wipe and the reinsertion run as one task, so nothing else touches the
        // database between the steps.
        onDisk(() -> {
            subjects.insertRetainedItems(Arrays.asList(new MandatorySubject("m1", "English"), new MandatorySubject("m2", "Maths")));
            db.mandatorySubjectDao().insertAll(Collections.singletonList(saved("d1", StudyContentType.DECK, 1000L)));
            db.programmeOfStudyDao().insertProgrammeOfStudyList(Collections.singletonList(programme("p1", null)));
            // The steps of ClearRoomOnOBTADEXSignedOutEventConsumer.
            List<MandatorySubject> kept = subjects.loadRetainedItems();
            // Room refuses to run clearAllTables on the main thread, which is another reason this
            // happens inside onDisk.
            db.clearAllTables();
            subjects.insertRetainedItems(kept);
            return null;
        });

        // Both subjects survive the wipe, in the order they were inserted.
        assertEquals(Arrays.asList(new MandatorySubject("m1", "English"), new MandatorySubject("m2", "Maths")),
                onDisk(subjects::loadAll));
        RoomSQLiteQuery count = RoomSQLiteQuery.acquire("SELECT COUNT(*) from yourContent", 0);
        // The saved deck and the programme inserted above are gone after the wipe.
        assertEquals(0, onDisk(new ContentQueryCallable2(db.mandatorySubjectDao(), count, 0)));
        RoomSQLiteQuery programmes = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy", 0);
        assertEquals(Collections.emptyList(), onDisk(new ContentQueryCallable(db.programmeOfStudyDao(), programmes, 1)));
    }

    @Test
    public void menuQueryReadsTheMandatorySubjects() throws Exception {
        MandatorySubjectDao subjects = db.contentDao();
        onDisk(() -> {
            subjects.insertRetainedItems(Collections.singletonList(new MandatorySubject("m1", "English")));
            // Inserting the config's list again replaces rows by id.
            subjects.insertRetainedItems(Collections.singletonList(new MandatorySubject("m1", "English language")));
            return null;
        });
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from mandatorysubject", 0);
        // The same id inserted twice leaves a single row that holds the later label.
        assertEquals(Collections.singletonList(new MandatorySubject("m1", "English language")),
                onDisk(new ContentQueryCallable(3, subjects, query)));
    }

    @Test
    public void storingProgrammesReplacesTheStoredList() throws Exception {
        ContentDao dao = db.programmeOfStudyDao();
        PosExam exam = new PosExam("e1", "GCSE");
        onDisk(() -> {
            dao.insertProgrammeOfStudyList(Arrays.asList(programme("p1", exam), programme("p2", null)));
            // Only p2 and p3 remain afterwards, with p1 gone, so a second insert replaces the
            // whole stored list instead of adding to it.
            dao.insertProgrammeOfStudyList(Arrays.asList(programme("p2", null), programme("p3", exam)));
            return null;
        });
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * from programmeofstudy ORDER BY id", 0);
        assertEquals(Arrays.asList(programme("p2", null), programme("p3", exam)),
                onDisk(new ContentQueryCallable(dao, query, 1)));
    }

    @Test
    public void nationTableHoldsOneNation() throws Exception {
        NationDao dao = db.nationDao();
        // Two nations with different ids are inserted, yet the count below is 1 and Wales is
        // returned, so the table keeps only the latest nation.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertNation(new Nation("n1", "England"), c));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.insertNation(new Nation("n2", "Wales"), c));
        Nation first = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.loadFirstNation(c));
        assertEquals(new Nation("n2", "Wales"), first);
        RoomSQLiteQuery count = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM nation", 0);
        // COUNT(*) is read as a long through a raw cursor; the cursor is closed by
        // try-with-resources.
        assertEquals(1L, (long) onDisk(() -> {
            try (Cursor cursor = db.query(count)) {
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        }));
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.deleteAll(c));
        // loadFirstNation gives null on an empty table.
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> dao.loadFirstNation(c)));
    }

    @Test
    public void savedContentIsListedNewestFirstAndObserved() throws Exception {
        YourContentDao dao = db.mandatorySubjectDao();
        onDisk(() -> {
            dao.insertAll(Collections.singletonList(saved("old", StudyContentType.DECK, 1000L)));
            // replaceAll drops "old", which insertAll stored before, and keeps only the two new
            // items.
            dao.replaceAll(Arrays.asList(saved("g1", StudyContentType.STUDY_GUIDE, 2000L), saved("d1", StudyContentType.DECK, 3000L)));
            return null;
        });
        // Created descending puts d1 at 3000 ahead of g1 at 2000.
        RoomSQLiteQuery all = RoomSQLiteQuery.acquire("SELECT * from yourContent ORDER BY created DESC", 0);
        assertEquals(Arrays.asList(saved("d1", StudyContentType.DECK, 3000L), saved("g1", StudyContentType.STUDY_GUIDE, 2000L)),
                onDisk(new ContentQueryCallable2(dao, all, 2)));
        assertEquals(Boolean.TRUE, observe(dao.observeContentExists("g1")));
        // "old" was removed by replaceAll, so its existence query emits false.
        assertEquals(Boolean.FALSE, observe(dao.observeContentExists("old")));

        onDisk(() -> {
            dao.deleteAll();
            return null;
        });
        // After deleteAll, an item that existed before reads as false.
        assertEquals(Boolean.FALSE, observe(dao.observeContentExists("g1")));
    }

    /** Waits for the first value: Room runs the query on its executor and posts to the main looper. */
    private static <T> T observe(LiveData<T> liveData) throws InterruptedException {
        // Single-element arrays act as mutable cells, because the lambda can capture only
        // effectively final locals.
        Object[] value = new Object[1];
        boolean[] seen = new boolean[1];
        Observer<T> observer = v -> {
            value[0] = v;
            seen[0] = true;
        };
        liveData.observeForever(observer);
        // Polls up to 500 times at 10 ms, about five seconds, and drains the main looper each
        // round so the value Room posts is delivered.
        for (int i = 0; i < 500 && !seen[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The observer is removed before the assertion, so a missing value does not leave it
        // registered on the LiveData.
        liveData.removeObserver(observer);
        assertTrue("no value", seen[0]);
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }
}
