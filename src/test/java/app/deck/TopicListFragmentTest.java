/*
 * Robolectric test of the topic list page against a local JDK HttpServer that serves a fixed
 * topics payload. Setup starts the server on a free port, builds an in-memory Room database and a
 * single-thread executor, and clears the event bus instance; teardown releases the server,
 * executor and database. The test registers a ContentListServiceLocator aimed at the server and
 * registers the page class under its page type. It then sets the initial navigation record and
 * starts BaseActivity, waits for the list to fill, checks the rows, and taps the first topic to
 * reach its study guides.
 */
package app.deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import api.AuthFlowHolder;
import app.exam.ContentListServiceLocator;
import app.exam.TopicType;
import app.navigation.TopicRefreshUrlRecipe;
import app.storage.HttpServiceBuilder;
import okhttp3.OkHttpClient;
import scheduling.Scheduler;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The topic list of a programme (page type TopicFragment): its topics come from the content API
 * through the content-list service, and a tapped topic opens the list of its study guides.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopicListFragmentTest {
    /**
     * Three topics: Fractions with one study guide, Empty with no content, and Algebra with one
     * guide. The page is expected to drop Empty, which leaves two rows.
     */
    private static final String TOPICS = "{\"data\":{\"topics\":["
            + "{\"id\":\"t1\",\"label\":\"Fractions\",\"content\":[{\"type\":\"study-guide\",\"id\":\"g1\","
            + "\"label\":\"Adding fractions\",\"url\":\"https://guide/g1\",\"content\":[{\"type\":\"deck\",\"id\":\"d1\",\"label\":\"Deck 1\"}]}]},"
            + "{\"id\":\"t2\",\"label\":\"Empty\",\"content\":[]},"
            + "{\"id\":\"t3\",\"label\":\"Algebra\",\"content\":[{\"type\":\"study-guide\",\"id\":\"g3\","
            + "\"label\":\"Equations\",\"url\":\"https://guide/g3\",\"content\":[]}]}]}}";

    private HttpServer server;
    private AppRoomDatabase db;
    private ExecutorService background;

    @Before
    public void serveTopics() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back from getAddress to build
        // the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path has a handler; the server answers any other request with 404.
        server.createContext("/pos/p1/topics", exchange -> {
            byte[] body = TOPICS.getBytes(StandardCharsets.UTF_8);
            // The declared length is the UTF-8 byte count of the body, not the string length, so
            // the client reads exactly the payload.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // An in-memory database starts empty for each test and keeps nothing after close.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class).build();
        background = Executors.newSingleThreadExecutor();
        // Each test starts without the bus instance an earlier test in the same process left
        // behind.
        MAFEventBus.instance = null;
    }

    @After
    public void stop() {
        server.stop(0);
        // Stops the executor, interrupting any running work, before the database it may use is
        // closed.
        background.shutdownNow();
        db.close();
    }

    private static void waitFor(RecyclerView list) throws InterruptedException {
        // Up to 300 rounds of a 10 ms real sleep plus 10 ms of main-looper time, about 3 seconds.
        // The loop ends as soon as the adapter exists and holds an item: the sleep gives the
        // background thread real time, and idleFor runs the results it posted.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // A final idle lets the list lay out the new rows, so findViewByPosition in label can find
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String label(RecyclerView list, int position) {
        // Reads the row's box_label text; a row that is not laid out makes findViewByPosition
        // return null, and this throws.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.box_label)).getText().toString();
    }

    @Test
    public void showsTheTopicsFromTheContentApiAndOpensATopicsStudyGuides() throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Handler main = new Handler(Looper.getMainLooper());
        MAFApplicationEnvironment env = MAFApplicationEnvironment.getInstance();
        // The locator gets the server base URL, the default scheduler, main::post so results are
        // delivered on the main thread, the background executor, and DAOs from the in-memory
        // database.
        env.registerDynamicServiceLocator(new ContentListServiceLocator(new AuthFlowHolder(base, new HttpServiceBuilder(RuntimeEnvironment.getApplication(), new OkHttpClient()).build(), 0),
                new int[0], Scheduler.defaultScheduler(), main::post, background, db.contentDao(), db.programmeOfStudyDao()));
        env.registerPageClass(TopicListFragment.class, "TopicFragment");
        // Navigation URL for programme p1's topics; the initial record below opens it under the
        // TopicFragment page type registered just above.
        String topicsOfMaths = TopicRefreshUrlRecipe.topicUrl("p1", TopicType.TOPICFORPOS, "Maths", null, null, null, null, null);
        env.setInitialNavRecord(new NavigationRecord("topiclist", topicsOfMaths, "TopicFragment"));

        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TopicListFragment page = (TopicListFragment) activity.getSupportFragmentManager()
                .findFragmentById(uk.co.quarator.maf.R.id.page_container);
        RecyclerView list = page.requireView().findViewById(R.id.list);
        waitFor(list);

        // A topic without content is left out; no exam, so the exam row stays hidden.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fractions", label(list, 0));
        assertEquals("Algebra", label(list, 1));
        assertEquals(View.GONE, page.requireView().findViewById(R.id.edit_exam_layout).getVisibility());
        // The spinner is hidden once the topics have loaded.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.spinner).getVisibility());

        list.getLayoutManager().findViewByPosition(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContentContainerListFragment guides = (ContentContainerListFragment) activity.getSupportFragmentManager()
                .findFragmentById(uk.co.quarator.maf.R.id.page_container);
        assertNotNull(guides);
        RecyclerView guideList = guides.requireView().findViewById(R.id.content_container_list);
        // Idles again so the guide list's adapter is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Fractions has a single study guide, so one row.
        assertEquals(1, guideList.getAdapter().getItemCount());
        assertEquals("Adding fractions", label(guideList, 0));
    }
}
