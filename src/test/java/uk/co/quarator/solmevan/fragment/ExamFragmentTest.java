/*
 * Tests the exam-board page against stubs/server.py, with the services it uses wired up by hand
 * instead of by the app's Application. setUp clears the environment and event-bus singletons,
 * records showModalPageEvent events, and opens an in-memory Room database holding one nation. It
 * starts the stub server and follows a programme of study for the token's user through the
 * activity service. It then registers an ExamServiceLocator built from those pieces. Each test
 * adds the fragment, waits for its boards to load, and acts on a selection. The user's subjects
 * are then read back from the stub server to see whether a board was followed.
 */
package uk.co.quarator.solmevan.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.AuthFlowHolder;
import app.auth.AuthManager;
import app.callback.UasActionSender;
import app.config.DispatchingHandler;
import app.config2.ProgrammeOfStudySync;
import app.dashboard2.MySettingsDataSource;
import app.exam.ExamServiceLocator;
import app.model2.Nation;
import app.storage.HttpServiceBuilder;
import auth.callback.Cancellable;
import auth.callback.ErrorCallback;
import auth.callback.ImageLoader2;
import auth.callback.LoadFailure;
import auth.callback.SuccessCallback;
import auth.token.AccessToken;
import auth.toolkit.AuthHttpRequestBuilder;
import request.HttpRequest;
import scheduling.Scheduler;
import tags.TagHelper;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The exam-board page (ExamPage) of a subject with exam specifications, against stubs/server.py:
 * the boards from the content service, one chosen, and a confirmation follows it on the activity
 * service for the user of the token; cancel leaves without a follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamFragmentTest {

    /**
     * The same token authorizes the direct requests in send and the app's requests in user, so the
     * seeded follow and the page's follow concern the same user.
     */
    private static final String TOKEN = "pupil-2";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This client sends requests without a token. The content service gets it, and the settings
     * and activity services get user.
     */
    private final ImageLoader2 http = new HttpServiceBuilder(app, new OkHttpClient()).build();
    /**
     * A plain list filled by the recorder, which the tests read after waitFor or idle.
     */
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    private AppRoomDatabase db;
    private Process server;

    /** The app's HTTP client, sending the requests with the user's token as the session does. */
    private final ImageLoader2 user = new ImageLoader2() {
        // An expiry of Long.MAX_VALUE keeps the token valid for the whole test.
        private final AccessToken access = new AccessToken(TOKEN, null, Long.MAX_VALUE);

        @Override
        public Cancellable load(HttpRequest request, SuccessCallback onSuccess, ErrorCallback onError) {
            // Each request is given the token's auth headers and then handed to the plain client.
            return http.load(AuthHttpRequestBuilder.withAuthHeaders(request, access), onSuccess, onError);
        }

        @Override
        public LoadFailure validate(HttpRequest request) {
            return http.validate(AuthHttpRequestBuilder.withAuthHeaders(request, access));
        }
    };

    @Before
    public void setUp() throws Exception {
        // The environment and bus singletons are cleared so this test registers its locator and
        // recorder on fresh instances, not on ones left by an earlier test.
        Field instance = MAFApplicationEnvironment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showModalPageEvent", recorder);
        UAirship.takeOff(app, AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
        // Inline executors and main-thread queries make every DAO call finish on the calling
        // thread, so no query is left pending between looper idles.
        db = Room.inMemoryDatabaseBuilder(app, AppRoomDatabase.class)
                .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build();
        // runBlocking lets Java call the suspending insertNation, and c is the continuation it
        // needs.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.nationDao().insertNation(new Nation("nation-england", "England"), c));
        server = StubServer.start();
        // The seeded follow is of the programme itself, type pos. The cancel test checks it is
        // still of that type, and the choose test checks an exam replaced it.
        send("/uas/live/follows", "{\"resourceType\":\"biteprogrammeofstudy\",\"resourceId\":\"pos-gcse-biology\",\"action\":\"followed\"}");

        AuthFlowHolder einstein = new AuthFlowHolder(app.getString(R.string.solmevan_einstein_base_endpoint_live), http, 0);
        MySettingsDataSource settings = new MySettingsDataSource(
                new AuthFlowHolder(app.getString(R.string.solmevan_newton_base_endpoint_live), user, 0), Dispatchers.getUnconfined());
        UasActionSender activity = new UasActionSender(new DispatchingHandler(app.getString(R.string.uas_base_endpoint_live),
                app.getString(R.string.uas_api_key_live), user), new AuthManager() { });
        MAFApplicationEnvironment.getInstance().registerDynamicServiceLocator(new ExamServiceLocator(einstein, new int[0],
                Scheduler.defaultScheduler(), activity, db.nationDao(), Runnable::run, Runnable::run,
                new ProgrammeOfStudySync(settings, db.programmeOfStudyDao(), TagHelper.INSTANCE), GlobalScope.INSTANCE));
    }

    @After
    public void close() throws Exception {
        db.close();
        StubServer.stop(server);
    }

    private static String send(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + TOKEN);
        // Setting doOutput makes HttpURLConnection send a POST with the body. Without a body the
        // request is a GET.
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\\A" delimiter reads the whole answer as one token. An empty answer would make
        // next() throw.
        try (Scanner answer = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return answer.next();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 rounds of 100 ms fake looper time plus 20 ms real time, and returns even
        // if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private ExamFragment showBiologyBoards(AppCompatActivity host) throws InterruptedException {
        ExamFragment page = new ExamFragment();
        page.setServiceId("exam////pos-gcse-biology////Biology////////");
        // commitNow attaches the fragment at once. The wait then covers the view model and the
        // boards loaded from the stub server.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        waitFor(() -> page.getExamsViewModel() != null && page.examAdapter.getItemCount() > 0);
        return page;
    }

    @Test
    public void theChosenBoardIsFollowedAndItsTopicsOpen() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExamFragment page = showBiologyBoards(host);
        assertEquals(3, page.examAdapter.getItemCount());

        page.selectionTracker.select(0L);
        // The assertion below shows the board selected last is the chosen one.
        page.selectionTracker.select(1L);
        assertEquals("OCR", page.getSelectedExam().getLabel());
        page.getBinding().include.letsGoButton.performClick();
        // The follow is checked only after the page has announced its next page, so the follow
        // request has been sent by then.
        waitFor(() -> !events.isEmpty());

        // The first subject becoming an exam of the chosen board shows the follow replaced the
        // programme's own entry.
        JSONObject biology = new JSONObject(send("/newton/live/your/subjects", null)).getJSONArray("data").getJSONObject(0);
        assertEquals("exam", biology.getString("type"));
        assertEquals("exam-gcse-biology-ocr", biology.getString("id"));
        assertEquals("TopicFragment", ((NavigationRecord) events.get(0).payload.get("navigationRecord")).getPageType());
    }

    @Test
    public void cancelLeavesWithoutFollowingABoard() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ExamFragment page = showBiologyBoards(host);

        page.selectionTracker.select(2L);
        page.getBinding().include.cancelButton.performClick();
        // Idling runs the cancel's work on the main looper before the activity's state and the
        // server are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(host.isFinishing());
        assertEquals("pos", new JSONObject(send("/newton/live/your/subjects", null)).getJSONArray("data").getJSONObject(0).getString("type"));
        assertTrue(events.isEmpty());
    }
}
