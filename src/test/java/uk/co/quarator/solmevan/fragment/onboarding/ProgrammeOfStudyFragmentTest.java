/*
 * Drives the programme-of-study onboarding page under Robolectric against a local server process,
 * then checks what reached the server and what was stored in Room. setUp gives each test a fresh
 * event bus that records "showPageEvent" events, starts Airship, opens an in-memory database and
 * starts the server; close shuts the database and the server. showPage builds a NationsViewModel
 * from two AuthFlowHolder endpoints, a settings source, an activity sender and the nation and
 * programme sync objects, then adds the fragment to a bare activity. row reads the laid-out list
 * and get reads the server's JSON with a chosen token.
 */
package uk.co.quarator.solmevan.fragment.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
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
import app.dashboard2.NationRepository;
import app.model2.Nation;
import app.onboarding.DismissAction;
import app.storage.HttpServiceBuilder;
import app.store.NationsViewModel;
import auth.callback.Cancellable;
import auth.callback.ErrorCallback;
import auth.callback.ImageLoader2;
import auth.callback.LoadFailure;
import auth.callback.SuccessCallback;
import auth.token.AccessToken;
import auth.toolkit.AuthHttpRequestBuilder;
import request.HttpRequest;
import tags.TagHelper;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * The nation and programme-of-study page against stubs/server.py: nations and programmes of study
 * from the content service, the choice sent to the personalisation and activity services for the
 * user of the token, and kept in Room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgrammeOfStudyFragmentTest {

    /**
     * Filled by recorder in registration order; the first test reads the navigation record from
     * the first entry once the continue button has been pressed.
     */
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ImageLoader2 http = new HttpServiceBuilder(app, new OkHttpClient()).build();
    private AppRoomDatabase db;
    private Process server;

    @Before
    public void setUp() throws Exception {
        // The bus is a static singleton that all tests share, so the instance is cleared before
        // getInstance and registration, keeping consumers from an earlier test out of this one.
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
        UAirship.takeOff(app, AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
        // Direct executors plus main-thread queries make every DAO call run on the calling thread,
        // so writes made while the page runs are visible to the assertions at once.
        db = Room.inMemoryDatabaseBuilder(app, AppRoomDatabase.class)
                .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build();
        // A new server process per test, stopped in close after the database.
        server = StubServer.start();
    }

    @After
    public void close() throws Exception {
        db.close();
        StubServer.stop(server);
    }

    /** The app's HTTP client, sending the requests with the user's token as the session does. */
    private ImageLoader2 client(String token) {
        // A null token returns the shared client unchanged, so the page's requests carry no user.
        // Otherwise the wrapper adds the auth headers to every request, on both the load and the
        // validate path, and then delegates to that same client.
        return token == null ? http : new ImageLoader2() {
            // Built once per wrapper and reused for every request it sends.
            private final AccessToken access = new AccessToken(token, null, Long.MAX_VALUE);

            @Override
            public Cancellable load(HttpRequest request, SuccessCallback onSuccess, ErrorCallback onError) {
                return http.load(AuthHttpRequestBuilder.withAuthHeaders(request, access), onSuccess, onError);
            }

            @Override
            public LoadFailure validate(HttpRequest request) {
                return http.validate(AuthHttpRequestBuilder.withAuthHeaders(request, access));
            }
        };
    }

    private FragmentActivity showPage(String token) {
        ImageLoader2 user = client(token);
        // Only newton gets the token-carrying client; einstein always uses the plain one. With a
        // null token both holders send unauthenticated requests.
        AuthFlowHolder einstein = new AuthFlowHolder(app.getString(R.string.solmevan_einstein_base_endpoint_live), http, 0);
        AuthFlowHolder newton = new AuthFlowHolder(app.getString(R.string.solmevan_newton_base_endpoint_live), user, 0);
        // Unconfined runs each coroutine on the caller's thread until its first suspension, so
        // work the view model starts begins right away instead of waiting on a dispatcher.
        MySettingsDataSource settings = new MySettingsDataSource(newton, Dispatchers.getUnconfined());
        UasActionSender activity = new UasActionSender(new DispatchingHandler(app.getString(R.string.uas_base_endpoint_live),
                app.getString(R.string.uas_api_key_live), user), new AuthManager() { });
        // Ignores modelClass and always returns a NationsViewModel, so any view model the fragment
        // requests from this factory is that one.
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                // The nation repository and the programme sync share the same settings source and
                // read and write the same test database as the assertions.
                return (T) new NationsViewModel(db.nationDao(), einstein, newton, Dispatchers.getUnconfined(), activity,
                        new NationRepository(settings, TagHelper.INSTANCE, db.nationDao()),
                        new ProgrammeOfStudySync(settings, db.programmeOfStudyDao(), TagHelper.INSTANCE),
                        app.getString(R.string.solmevan_newton_new_api_version), "Something went wrong");
            }
        };
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgrammeOfStudyFragment page = new ProgrammeOfStudyFragment(factory);
        Bundle onboarding = new Bundle();
        // The bundle is set before the fragment is added, so the onward journey is present when
        // the page starts.
        onboarding.putParcelable("onwardJourney", new DismissAction());
        page.setBundle(onboarding);
        // commitNow attaches the fragment synchronously; idle then runs the work posted to the
        // main looper, so the list is filled before the activity is returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static CheckedTextView row(FragmentActivity host, String label) {
        RecyclerView list = host.findViewById(R.id.recycler_view);
        // measure(0, 0) passes an unspecified spec; the fixed 1000 by 5000 layout makes the
        // RecyclerView bind view holders for its rows. Without a layout,
        // findViewHolderForAdapterPosition gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Assumes every position has a bound holder; a row that falls outside the laid-out
            // area would give null here and throw.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Rows that are not CheckedTextView are skipped, and the first row whose text equals
            // the label exactly is returned.
            if (row instanceof CheckedTextView && label.equals(((CheckedTextView) row).getText().toString())) {
                return (CheckedTextView) row;
            }
        }
        // Lets a bare call such as row(host, "Chemistry") act as an assertion that the row exists.
        throw new AssertionError("no row " + label);
    }

    private static JSONObject get(String path, String token) throws Exception {
        // The host and port must match the server process that StubServer starts.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765" + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        // With "\\A" as the delimiter, next() returns the whole body as one token. A non-2xx reply
        // throws from getInputStream instead of returning JSON.
        try (Scanner body = new Scanner(connection.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return new JSONObject(body.next());
        }
    }

    @Test
    public void aNationAndTwoSubjectsAreSavedForTheUserAndTheJourneyGoesOn() throws Exception {
        FragmentActivity host = showPage("pupil-1");

        // Nothing chosen yet: nothing to confirm.
        assertEquals(View.GONE, host.findViewById(R.id.footer_subject_continue).getVisibility());
        // England is already checked on first load, yet the footer stays hidden until a subject is
        // picked.
        assertTrue(row(host, "England").isChecked());
        row(host, "Scotland").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(row(host, "Scotland").isChecked());
        // Passes only if choosing Scotland loaded a subject list that contains Chemistry.
        row(host, "Chemistry");
        // The nation changes again after Scotland, so Wales is the value expected on the server
        // and in Room.
        row(host, "Wales").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(host, "Maths").performClick();
        row(host, "Biology").performClick();
        host.findViewById(R.id.footer_subject_continue).performClick();
        // Saving goes over real HTTP, so the loop waits for the navigation event: up to 30 rounds
        // of 200 ms looper time plus 20 ms real sleep, ending early once any event is recorded.
        for (int i = 0; i < 30 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }

        // Read back with the same token the page used, so this checks what was stored for that
        // user.
        assertEquals("nation-wales", get("/newton/live/my/settings", "pupil-1").getJSONObject("data").getJSONObject("nation").getString("id"));
        JSONArray subjects = get("/newton/live/my/subjects", "pupil-1").getJSONArray("data");
        assertEquals(2, subjects.length());
        // The subjects are expected in click order: Maths first, then Biology.
        assertEquals("pos-ks3-maths", subjects.getJSONObject(0).getString("id"));
        assertEquals("pos-gcse-biology", subjects.getJSONObject(1).getString("id"));
        // A different token sees no subjects, so the choice was stored per user and not globally.
        assertEquals(0, get("/newton/live/my/subjects", "someone-else").getJSONArray("data").length());
        // The suspend DAO method is called from Java through runBlocking, with the lambda passing
        // the continuation c.
        assertEquals(new Nation("nation-wales", "Wales"), BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.nationDao().loadFirstNation(c)));
        NavigationRecord next = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("app.pushnotification.PushNotificationAuthFragment", next.getPageType());
        // Two rows in the programmeofstudy table, one for each chosen subject.
        Cursor stored = db.query("SELECT id FROM programmeofstudy ORDER BY id", null);
        assertEquals(2, stored.getCount());
        stored.close();
    }

    @Test
    public void withoutASignedInUserThereIsNothingToChooseOrSave() throws Exception {
        FragmentActivity host = showPage(null);

        // With no token the list has no rows at all, not even nations.
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, host.findViewById(R.id.footer_subject_continue).getVisibility());
        assertTrue(events.isEmpty());
        assertNull(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.nationDao().loadFirstNation(c)));
    }
}
