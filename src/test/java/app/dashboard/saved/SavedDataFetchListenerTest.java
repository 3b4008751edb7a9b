/*
 * Hands SavedDataFetchListener a saved-content body, a body that is not JSON, and a failure, with
 * a DataSynchroniser over an in-memory Room database behind it. A consumer on the event bus
 * records every refresh-complete event, and the stored rows are read back with raw SQL. Each of
 * the three paths must announce completion exactly once.
 */
package app.dashboard.saved;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;

import androidx.room.Room;
import androidx.sqlite.db.SimpleSQLiteQuery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.AuthFlow;
import app.dashboard2.YourContentRequest;
import app.datafetch.ResponseHandler;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The Saved tab's refresh: the user's saved content from the server replaces the stored list, and
 * the refresh is reported complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SavedDataFetchListenerTest {
    /**
     * Four items: a dated deck, a dated study guide, a video, and a deck with no created date;
     * only d1 and g1 are expected in storage, each with its programme-of-study label.
     */
    private static final String SAVED = "{\"data\":["
            + "{\"id\":\"d1\",\"label\":\"Fractions\",\"type\":\"deck\",\"created\":\"2021-03-04T10:15:00Z\",\"programmeOfStudy\":{\"id\":\"p1\",\"label\":\"Maths\"}},"
            + "{\"id\":\"g1\",\"label\":\"Cells\",\"type\":\"study-guide\",\"created\":\"2021-03-05T10:15:00Z\",\"programmeOfStudy\":{\"id\":\"p2\",\"label\":\"Biology\"}},"
            + "{\"id\":\"x1\",\"label\":\"Video\",\"type\":\"video\",\"created\":\"2021-03-05T10:15:00Z\",\"programmeOfStudy\":{\"id\":\"p2\",\"label\":\"Biology\"}},"
            + "{\"id\":\"d2\",\"label\":\"No date\",\"type\":\"deck\",\"programmeOfStudy\":{\"id\":\"p1\",\"label\":\"Maths\"}}]}";

    private AppRoomDatabase db;
    private final List<MAFEventBus.Event> completed = new ArrayList<>();
    /**
     * Held in a field so unregister is given the same instance register got.
     */
    private final MAFEventBus.Consumer consumer = completed::add;

    @Before
    public void open() {
        // allowMainThreadQueries lets the test's own query run on the test thread; the database
        // exists only until close.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class)
                .allowMainThreadQueries().build();
        MAFEventBus.getInstance().register("savedDataRefreshCompleteEvent", consumer);
    }

    @After
    public void close() {
        MAFEventBus.getInstance().unregister("savedDataRefreshCompleteEvent", consumer);
        db.close();
    }

    @Test
    public void savedDecksAndGuidesReplaceTheStoredList() throws Exception {
        YourContentRequest request = new YourContentRequest(new AuthFlow() { }, new int[0], new ResponseHandler() { });
        new SavedDataFetchListener(new DataSynchroniser(db, request)).success(SAVED.getBytes(StandardCharsets.UTF_8));

        // Completion is counted as soon as success returns, but the rows arrive later, so they are
        // polled up to 100 times 20 ms apart, about two seconds, stopping once two rows are there.
        assertEquals(1, completed.size());
        List<String> stored = new ArrayList<>();
        for (int i = 0; i < 100 && stored.size() < 2; i++) {
            Thread.sleep(20);
            stored.clear();
            // Rows come back ordered by id, each read as id:poslabel, for example d1:Maths.
            try (Cursor cursor = db.query(new SimpleSQLiteQuery("SELECT id, poslabel FROM yourContent ORDER BY id"))) {
                while (cursor.moveToNext()) {
                    stored.add(cursor.getString(0) + ":" + cursor.getString(1));
                }
            }
        }
        // The video and the deck without a date are left out.
        assertEquals(Arrays.asList("d1:Maths", "g1:Biology"), stored);
    }

    @Test
    public void aBodyThatIsNotJsonStillCompletesTheRefresh() {
        YourContentRequest request = new YourContentRequest(new AuthFlow() { }, new int[0], new ResponseHandler() { });
        // A body that cannot be parsed must still end the refresh with one announcement.
        new SavedDataFetchListener(new DataSynchroniser(db, request)).success("<html>".getBytes(StandardCharsets.UTF_8));

        assertEquals(1, completed.size());
    }

    @Test
    public void aFailedFetchStillCompletesTheRefresh() {
        YourContentRequest request = new YourContentRequest(new AuthFlow() { }, new int[0], new ResponseHandler() { });
        new SavedDataFetchListener(new DataSynchroniser(db, request)).failed();

        assertEquals(1, completed.size());
    }
}
