package uk.co.quarator.solmevan.fragment.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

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
import app.model2.PosFieldOfStudy;
import app.model2.PosKeyStage;
import app.model2.ProgrammeOfStudy;
import app.onboarding.DismissAction;
import app.store.NationsViewModel;
import auth.callback.Cancellable;
import auth.callback.ErrorCallback;
import auth.callback.ImageLoader2;
import auth.callback.ImageResponse;
import auth.callback.LoadError;
import auth.callback.LoadFailure;
import auth.callback.SuccessCallback;
import request.HttpRequest;
import tags.TagHelper;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgrammeOfStudyFragmentTest {

    private final ProgrammeOfStudy history = programme("h", "History", "KS3");
    private final ProgrammeOfStudy maths = programme("m", "Maths", "KS3");
    private final ProgrammeOfStudy biology = programme("b", "Biology", "GCSE");
    private final List<HttpRequest> posted = new ArrayList<>();
    private final List<MAFEventBus.Event> events = new ArrayList<>();
    private final MAFEventBus.Consumer recorder = events::add;
    private AppRoomDatabase db;

    /** The content, personalisation and activity services, answering from the lists above. */
    private final ImageLoader2 services = new ImageLoader2() {
        @Override
        public Cancellable load(HttpRequest request, SuccessCallback onSuccess, ErrorCallback onError) {
            posted.add(request);
            onSuccess.success(new ImageResponse(new byte[0], 0, new HashMap(), null));
            return () -> { };
        }

        @Override
        public LoadFailure validate(HttpRequest request) {
            switch (request.url) {
                case "https://content.example/pos?nationId=n1&profile=app":
                    return answer(Arrays.asList(history, maths, biology));
                case "https://user.example/your/subjects":
                    return answer(Collections.singletonList(history));
                case "https://user.example/my/settings":
                    return answer(new Nation("n1", "England"));
                case "https://user.example/my/subjects":
                    return answer(Arrays.asList(history, biology));
                default:
                    return LoadFailure.failure(new LoadError(404, null));
            }
        }
    };

    private static ProgrammeOfStudy programme(String id, String label, String keyStage) {
        return new ProgrammeOfStudy(id, label, true, false, new PosFieldOfStudy("", ""), new PosKeyStage(keyStage, keyStage), null);
    }

    private static LoadFailure answer(Object parsed) {
        return new LoadFailure(1, new ImageResponse(new byte[0], 0, new HashMap(), parsed), null);
    }

    @Before
    public void setUp() throws InterruptedException {
        MAFEventBus.instance = null;
        MAFEventBus.getInstance().register("showPageEvent", recorder);
        UAirship.takeOff((Application) RuntimeEnvironment.getApplication(),
                AirshipConfigOptions.newBuilder().setAppKey("key").setAppSecret("secret").build(), null);
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class)
                .setQueryExecutor(Runnable::run).setTransactionExecutor(Runnable::run).allowMainThreadQueries().build();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.nationDao().insertNation(new Nation("n1", "England"), c));
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void listsTheNationsProgrammesWithTheUsersTickedAndSavesTheChoiceBeforeMovingOn() {
        AuthFlowHolder einstein = new AuthFlowHolder("https://content.example", services, 0);
        MySettingsDataSource newton = new MySettingsDataSource(new AuthFlowHolder("https://user.example", services, 0), Dispatchers.getUnconfined());
        ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new NationsViewModel(db.nationDao(), einstein, newton.getNewtonHttpApi(), Dispatchers.getUnconfined(),
                        new UasActionSender(new DispatchingHandler("https://activity.example", "key", services), new AuthManager() { }),
                        new NationRepository(newton, TagHelper.INSTANCE, db.nationDao()),
                        new ProgrammeOfStudySync(newton, db.programmeOfStudyDao(), TagHelper.INSTANCE),
                        "2.0", "Something went wrong");
            }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgrammeOfStudyFragment page = new ProgrammeOfStudyFragment(factory);
        Bundle onboarding = new Bundle();
        onboarding.putParcelable("onwardJourney", new DismissAction());
        page.setBundle(onboarding);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // KS3 with History (the user's, ticked) and Maths, then GCSE with Biology.
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        activity.findViewById(R.id.footer_subject_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(1, posted.size());
        assertEquals("https://activity.example/follows", posted.get(0).url);
        assertTrue(posted.get(0).body.contains("\"resourceId\":\"b\""));
        assertTrue(posted.get(0).body.contains("\"action\":\"followed\""));
        NavigationRecord next = (NavigationRecord) events.get(0).payload.get("navigationRecord");
        assertEquals("app.pushnotification.PushNotificationAuthFragment", next.getPageType());
    }
}
