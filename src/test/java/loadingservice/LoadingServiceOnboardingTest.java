/*
 * Runs LoadingService twice against the stub server for the same user to check which page follows
 * the Loading page. start() builds a fresh in-memory Room database, a settings data source over an
 * authorised client, and the service. It then polls the main looper until a page view model
 * arrives and returns its next page. Between the two starts the test posts a nation and two
 * followed programmes of study straight to the stub. The second start begins with an empty
 * database, so whatever it holds afterwards came from the server. Every database built is kept in
 * databases so close() can shut them all.
 */
package loadingservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;

import androidx.room.Room;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.AuthFlowHolder;
import app.config2.ProgrammeOfStudySync;
import app.dashboard2.MySettingsDataSource;
import app.dashboard2.NationRepository;
import app.loading.LoadingPageViewModel;
import app.model2.Nation;
import app.onboarding.MenuOnwardJourney;
import app.storage.HttpServiceBuilder;
import auth.callback.Cancellable;
import auth.callback.ErrorCallback;
import auth.callback.ImageLoader2;
import auth.callback.LoadFailure;
import auth.callback.SuccessCallback;
import auth.token.AccessToken;
import auth.toolkit.AuthHttpRequestBuilder;
import request.HttpRequest;
import tags.TagHelper;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.view.PageViewModel;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The page a signed-in user goes on to from the Loading page, against stubs/server.py: with no
 * subjects the Hello page, which starts the onboarding that ends on the dashboard; once the nation
 * and subjects were sent, on the next start (a new database), the dashboard, with them in Room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingServiceOnboardingTest {

    /**
     * One token authorises both the app's client below and the direct posts in send, so the
     * loading service reads what send wrote.
     */
    private static final String TOKEN = "pupil-3";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageLoader2 http = new HttpServiceBuilder(app, new OkHttpClient()).build();
    /**
     * Each start adds its database here; close() closes every one after the test.
     */
    private final List<AppRoomDatabase> databases = new ArrayList<>();
    private Process server;

    /** The app's HTTP client, sending the requests with the user's token as the session does. */
    private final ImageLoader2 user = new ImageLoader2() {
        // Wraps TOKEN; AuthHttpRequestBuilder adds its headers to each request before the shared
        // HTTP client sends it.
        private final AccessToken access = new AccessToken(TOKEN, null, Long.MAX_VALUE);

        @Override
        public Cancellable load(HttpRequest request, SuccessCallback onSuccess, ErrorCallback onError) {
            return http.load(AuthHttpRequestBuilder.withAuthHeaders(request, access), onSuccess, onError);
        }

        @Override
        public LoadFailure validate(HttpRequest request) {
            // validate is wrapped like load, so both paths see the authorised request.
            return http.validate(AuthHttpRequestBuilder.withAuthHeaders(request, access));
        }
    };

    @Before
    public void setUp() throws Exception {
        UAirship.takeOff(app, AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
        server = StubServer.start();
    }

    @After
    public void close() throws Exception {
        for (AppRoomDatabase db : databases) {
            db.close();
        }
        StubServer.stop(server);
    }

    private static void send(String path, String body) throws Exception {
        // Posts go straight to the stub on its fixed port, bypassing the app's client.
        // setDoOutput(true) makes HttpURLConnection send the body with POST.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + TOKEN);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the exchange, and any status of 300 or above fails the test.
        assertTrue(connection.getResponseCode() < 300);
    }

    /** A start: a new database, and the page the loading service names. */
    private NavigationRecord start() throws InterruptedException {
        // Inline query and transaction executors, plus main-thread queries, keep every DAO call on
        // the calling thread. This lets the stored rows be read right after the service answers.
        AppRoomDatabase db = Room.inMemoryDatabaseBuilder(app, AppRoomDatabase.class)
                .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build();
        databases.add(db);
        MySettingsDataSource settings = new MySettingsDataSource(
                new AuthFlowHolder(app.getString(R.string.solmevan_newton_base_endpoint_live), user, 0), Dispatchers.getUnconfined());
        LoadingService service = new LoadingService(new NationRepository(settings, TagHelper.INSTANCE, db.nationDao()),
                new ProgrammeOfStudySync(settings, db.programmeOfStudyDao(), TagHelper.INSTANCE), 0, null,
                db.nationDao(), db.programmeOfStudyDao());
        List<PageViewModel> answer = new ArrayList<>();
        // Only success records an answer; the other two callbacks throw, so an unexpected outcome
        // is never taken for a page.
        service.fetchPageViewModel(new Service.ServiceFetchListener() {
            @Override
            public void success(PageViewModel pageViewModel) {
                answer.add(pageViewModel);
            }

            @Override
            public void noResponse() {
                throw new AssertionError("no response");
            }

            @Override
            public void invalidResponse() {
                throw new AssertionError("invalid response");
            }
        });
        // Up to 100 rounds each advance the main looper's clock by 100 ms and sleep 20 ms of real
        // time. If no answer came, answer.get(0) throws.
        for (int i = 0; i < 100 && answer.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return ((LoadingPageViewModel) answer.get(0)).getNextPage();
    }

    @Test
    public void aNewUserIsOnboardedAndAnOnboardedOneGoesStraightToTheDashboard() throws Exception {
        // With nothing followed yet, the next page is Hello.
        NavigationRecord hello = start();
        assertEquals("Hello", hello.getPageType());
        // The onward journey carried in the bundle is a MenuOnwardJourney.
        assertTrue(hello.getBundle().getParcelable("onwardJourney") instanceof MenuOnwardJourney);

        // What the programme-of-study page sends on a save.
        send("/newton/live/my/settings", "{\"nation\":{\"id\":\"nation-wales\",\"label\":\"Wales\"}}");
        send("/uas/live/follows", "{\"resourceType\":\"biteprogrammeofstudy\",\"resourceId\":\"pos-ks3-maths\",\"action\":\"followed\"}");
        send("/uas/live/follows", "{\"resourceType\":\"biteprogrammeofstudy\",\"resourceId\":\"pos-gcse-biology\",\"action\":\"followed\"}");

        // The second start gets a new, empty database, so the nation and subjects must be fetched
        // again from what send stored.
        NavigationRecord dashboard = start();
        assertEquals("menu", dashboard.getMenuNavigationRecord().getPageId());
        // Index 1 is the database built by the second start.
        AppRoomDatabase db = databases.get(1);
        assertEquals(new Nation("nation-wales", "Wales"),
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.nationDao().loadFirstNation(c)));
        Cursor stored = db.query("SELECT id FROM programmeofstudy ORDER BY id", null);
        // Two rows, one for each programme of study followed earlier.
        assertEquals(2, stored.getCount());
        stored.close();
    }
}
