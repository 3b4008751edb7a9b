/*
 * Checks which ids the topic-list service locator accepts. The locator is built over an in-memory
 * database, with empty anonymous auth and response handlers and executors that run work on the
 * calling thread. Ids built by the topic-url recipe for either topic type must be accepted. Null,
 * an id with too few parts, one with a lowercase type and an exam-spec id must all be rejected.
 */
package app.exam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.room.Room;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import api.AuthFlow;
import app.datafetch.ResponseHandler;
import app.navigation.TopicRefreshUrlRecipe;
import uk.co.quarator.solmevan.room.AppRoomDatabase;

/**
 * Which service ids the topic-list locator answers: "contentlist" with a known topic type, in
 * nine parts, as the dashboard and the exam-board page build them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentListServiceLocatorTest {
    private AppRoomDatabase db;
    private ContentListServiceLocator locator;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppRoomDatabase.class).build();
        // Runnable::run for both executors runs any submitted work at once on the calling thread.
        locator = new ContentListServiceLocator(new AuthFlow() { }, new int[0], new ResponseHandler() { },
                Runnable::run, Runnable::run, db.contentDao(), db.programmeOfStudyDao());
    }

    @After
    public void close() {
        // Closing the in-memory database discards all of its contents, so each test starts empty.
        db.close();
    }

    @Test
    public void acceptsTopicListIdsOfAKnownTopicType() {
        assertTrue(locator.canLocateServiceForId(
                TopicRefreshUrlRecipe.topicUrl("e1", TopicType.TOPICFOREXAM, "Maths", "p1", "e1", "AQA", null, null)));
        assertTrue(locator.canLocateServiceForId(
                TopicRefreshUrlRecipe.topicUrl("p1", TopicType.TOPICFORPOS, "Maths", "p1", null, null, null, null)));
    }

    @Test
    public void rejectsOtherIds() {
        assertFalse(locator.canLocateServiceForId(null));
        // Only three parts: a known type alone is not enough without the full part count.
        assertFalse(locator.canLocateServiceForId("contentlist////TOPICFORPOS////p1"));
        // Nine parts but the type is lowercase, so the type match is expected to be
        // case-sensitive.
        assertFalse(locator.canLocateServiceForId("contentlist////topicforpos////p1////a////b////c////d////e////f"));
        // An id from the exam-specs recipe is rejected, even though the same recipe class builds
        // the accepted topic ids.
        assertFalse(locator.canLocateServiceForId(TopicRefreshUrlRecipe.examSpecsUrl("p1", "Maths", null, null)));
    }
}
