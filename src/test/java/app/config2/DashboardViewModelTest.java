/*
 * Builds DashboardViewModel over an in-memory Room database and checks the ordered item list it
 * publishes. Stored data is written first on the single thread Room also uses for queries. The
 * view model is then observed so its combined result starts computing, and the test polls until a
 * value appears. In the expected list each key-stage header comes in the order that stage first
 * appears among the stored programmes, with that stage's programmes under it.
 */
package app.config2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.AuthFlow;
import app.dashboard2.MySettingsDataSource;
import app.model2.MandatorySubject;
import kotlinx.coroutines.Dispatchers;
import tags.TagHelper;
import app.model2.PosFieldOfStudy;
import app.model2.PosKeyStage;
import app.model2.ProgrammeOfStudy;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The Subjects tab's list, built from the stored subjects and the app config: banner, daily
 * lessons, the mandatory subjects, then the user's programmes under their key stage.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DashboardViewModelTest {
    private AppRoomDatabase db;
    /**
     * One thread is both Room's query executor and the test's writer, so the test's writes and
     * Room's reads run one at a time.
     */
    private final ExecutorService disk = Executors.newSingleThreadExecutor();

    @Before
    public void open() {
        // A fresh in-memory database for each test; nothing is kept between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class)
                .setQueryExecutor(disk)
                .build();
    }

    @After
    public void close() {
        // Closes the database before stopping the executor it queries on.
        db.close();
        disk.shutdown();
    }

    /**
     * The key stage's id and name are both the given string, so p1 and p3 share the KS3 header.
     */
    private static ProgrammeOfStudy programme(String id, String keyStage) {
        return new ProgrammeOfStudy(id, "Programme " + id, true, false,
                new PosFieldOfStudy("f-" + id, "Field " + id), new PosKeyStage(keyStage, keyStage), null);
    }

    @Test
    public void subjectsTabListsBannerDailyMandatoryAndProgrammesByKeyStage() throws Exception {
        // get() blocks until the inserts are done, so the view model starts on filled tables.
        disk.submit(() -> {
            db.contentDao().insertRetainedItems(Collections.singletonList(new MandatorySubject("m1", "Careers")));
            db.programmeOfStudyDao().insertProgrammeOfStudyList(Arrays.asList(
                    programme("p1", "KS3"), programme("p2", "GCSE"), programme("p3", "KS3")));
        }).get();
        // The settings source gets an AuthFlow that overrides nothing and the IO dispatcher.
        ProgrammeOfStudySync sync = new ProgrammeOfStudySync(
                new MySettingsDataSource(new AuthFlow() { }, Dispatchers.getIO()), db.programmeOfStudyDao(), TagHelper.INSTANCE);
        DashboardViewModel viewModel = new DashboardViewModel(db.contentDao(), db.programmeOfStudyDao(), sync,
                new DashboardMessagingBannerModel("New", "Try the quiz", "https://example.test", false, "Go"),
                new SolmevanDailyConfigModel("Daily lessons", "tag", "recipe"));
        // LiveData built from sources updates only while it is observed, so an empty observer is
        // attached to make it compute.
        viewModel.getCombinedResult().observeForever(value -> { });

        List<?> items = null;
        // Polls up to 50 times; each round sleeps 20 ms and advances the paused main looper by 20
        // ms, about one second in all, until a value arrives.
        for (int i = 0; i < 50 && items == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            items = (List<?>) viewModel.getCombinedResult().getValue();
        }

        // p2 was stored between p1 and p3 yet comes after both, under GCSE, because programmes are
        // grouped by key stage.
        assertEquals(Arrays.asList(
                new MessagingBannerItem("New", "Try the quiz", "Go"),
                new SolmevanDailyItem("Daily lessons"),
                new MandatoryItem(new MandatorySubject("m1", "Careers")),
                new HeaderItem("KS3"),
                new ProgrammeOfStudyItem(programme("p1", "KS3")),
                new ProgrammeOfStudyItem(programme("p3", "KS3")),
                new HeaderItem("GCSE"),
                new ProgrammeOfStudyItem(programme("p2", "GCSE"))), items);
        // Loading has ended once the list is published.
        assertFalse(viewModel.isLoading().getValue());
    }
}
