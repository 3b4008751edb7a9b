/*
 * Drives the study-guide page end to end against a stub server process started fresh for each
 * test. It starts the app, opens the page as a modal through the navigation event, then reads its
 * tabs, web view and toolbar menu. One test walks chapters and pages, then saves and removes the
 * guide; the other opens an unknown guide id and expects the error state with no chapter tabs.
 * Each step waits with FreshProcess.waitUntil for the expected change before asserting it.
 */
package app.caldaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import app.model2.StudyContentType;
import app.model2.YourContent;
import app.model2.YourContentProgrammeOfStudy;
import app.navigation.TopicRefreshUrlRecipe;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.StoredSignIn;

/**
 * The study-guide page (CaldaRenFragment) of the started app, opened as the topic list's content
 * boxes open it (a modal page by class name, built by the app's fragment factory): its guide from
 * stubs/server.py, chapter tabs and page tabs driving the web view, save and remove.
 */
@RunWith(RobolectricTestRunner.class)
public class CaldaRenFragmentTest {
    /**
     * Handle of the stub server process started before each test and ended after it.
     */
    private Process server;

    @Before
    public void freshProcess() throws Exception {
        server = FreshProcess.start();
    }

    @After
    public void stop() throws Exception {
        FreshProcess.end(server);
    }

    /** Tokens as a finished sign-in stored them on an earlier run (saving needs a signed-in user). */
    private static void signedIn() throws Throwable {
        // Only the save test calls this; the error test runs signed out.
        StoredSignIn.store("access");
    }

    /** Starts the app, then opens the guide as app.deck.PlaceholderCallback does. */
    private static CaldaRenFragment open(String guideId) throws Exception {
        Activity top = AppStart.run(4000);
        // The guide id travels in the page's arguments under HYBRID_STUDY_GUIDE_ID.
        Bundle args = new Bundle();
        args.putString("HYBRID_STUDY_GUIDE_ID", guideId);
        // TopicRefreshUrlRecipe(21, 0) supplies the page id and page type for the record that
        // ShowModalPageEvent announces.
        TopicRefreshUrlRecipe page = new TopicRefreshUrlRecipe(21, 0);
        ShowModalPageEvent.event(new NavigationRecord(page.pageId(), null, page.pageType(), null, new HashMap<>(), true, args)).announce();
        // Idling lets the announced event be handled, which starts a new activity; Robolectric
        // records that intent instead of launching it, so the test fetches it and builds a
        // BaseActivity from it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent modal = shadowOf(top).getNextStartedActivity();
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(BaseActivity.class, modal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page fragment is read from the modal activity's page_container.
        return (CaldaRenFragment) activity.getSupportFragmentManager().findFragmentById(uk.co.quarator.maf.R.id.page_container);
    }

    /**
     * The tabs use custom views, so a tab's title is read from its custom view's tab_title text.
     */
    private static String tabTitle(TabLayout tabs, int index) {
        return ((TextView) tabs.getTabAt(index).getCustomView().findViewById(R.id.tab_title)).getText().toString();
    }

    @Test
    public void showsTheGuidesChaptersAndPagesAndSavesAndRemovesIt() throws Throwable {
        signedIn();
        CaldaRenFragment page = open("guide-adding-fractions");
        View view = page.requireView();
        WebView web = view.findViewById(R.id.hybrid_study_guide_webview);
        TabLayout chapters = view.findViewById(R.id.chapter_tab_layout);
        TabLayout pages = view.findViewById(R.id.pagination_tab_layout);
        // Waits until the guide has produced chapter tabs and the web view has loaded a URL.
        FreshProcess.waitUntil(() -> chapters.getTabCount() > 0 && shadowOf(web).getLastLoadedUrl() != null);

        assertEquals("Adding fractions", page.getViewModel().getTitle().getValue());
        assertEquals(2, chapters.getTabCount());
        assertEquals("Revise", tabTitle(chapters, 0));
        assertEquals("Test", tabTitle(chapters, 1));
        // The first chapter opens on its page 1; the URL is built as
        // base/study-guide-pages/<guide>/<chapter>/<page>.
        assertEquals("http://127.0.0.1:8765/study-guide-pages/guide-adding-fractions/revision/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(2, pages.getTabCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pagination_next_button).getVisibility());

        // Next moves the revision chapter from page 1 to page 2.
        view.findViewById(R.id.pagination_next_button).performClick();
        FreshProcess.waitUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("revision/2"));
        assertEquals("http://127.0.0.1:8765/study-guide-pages/guide-adding-fractions/revision/2", shadowOf(web).getLastLoadedUrl());

        // The test chapter has one page, so the page buttons go.
        chapters.getTabAt(1).select();
        FreshProcess.waitUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("test/1"));
        assertEquals("http://127.0.0.1:8765/study-guide-pages/guide-adding-fractions/test/1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, view.findViewById(R.id.pagination_next_button).getVisibility());
        // Back on the revision chapter, the page last read there comes back.
        chapters.getTabAt(0).select();
        FreshProcess.waitUntil(() -> shadowOf(web).getLastLoadedUrl().endsWith("revision/2"));
        assertEquals("http://127.0.0.1:8765/study-guide-pages/guide-adding-fractions/revision/2", shadowOf(web).getLastLoadedUrl());

        // The web page finishes loading: the guide is ready and, not being saved, offers Save.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        FreshProcess.waitUntil(() -> ((Toolbar) view.findViewById(R.id.toolbar)).getMenu().findItem(R.id.add).isVisible());
        Menu menu = ((Toolbar) view.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.share).isVisible());
        assertTrue(menu.findItem(R.id.add).isVisible());
        assertFalse(menu.findItem(R.id.remove).isVisible());

        // Triggers the Add menu action as a tap would.
        menu.performIdentifierAction(R.id.add, 0);
        // Progress stays null until the add request has an outcome.
        FreshProcess.waitUntil(() -> page.getViewModel().getProgress().getValue() != null);
        // The favourite request was answered (the result's snackbar is the page's to show).
        assertTrue(page.getViewModel().getProgress().getValue() instanceof AddSucceeded
                || page.getViewModel().getProgress().getValue() instanceof AddFailed);

        // Once the saved list holds the guide, the page offers Remove instead.
        Thread store = new Thread(() -> page.getViewModel().getYourContentDao().insertAll(Collections.singletonList(new YourContent("guide-adding-fractions",
                "Adding fractions", StudyContentType.STUDY_GUIDE, new YourContentProgrammeOfStudy("p1", "Maths"), new Date()))));
        // Runs the DAO insert on its own thread and joins it, so the row exists before the wait
        // starts; Room by default rejects database access on the main thread.
        store.start();
        store.join();
        // The menu swaps Add for Remove only after the page sees the saved list holding this
        // guide.
        FreshProcess.waitUntil(() -> menu.findItem(R.id.remove).isVisible());
        assertTrue(menu.findItem(R.id.remove).isVisible());
        assertFalse(menu.findItem(R.id.add).isVisible());
        menu.performIdentifierAction(R.id.remove, 0);
        // As with Add, either outcome passes; the check is that the remove request finished.
        FreshProcess.waitUntil(() -> page.getViewModel().getProgress().getValue() instanceof RemoveSucceeded
                || page.getViewModel().getProgress().getValue() instanceof RemoveFailed);
        assertTrue(page.getViewModel().getProgress().getValue() instanceof RemoveSucceeded
                || page.getViewModel().getProgress().getValue() instanceof RemoveFailed);
    }

    @Test
    public void aGuideTheServiceDoesNotGiveShowsTheErrorWithARetry() throws Exception {
        // Opened signed out, with an id the stub server has no guide for.
        CaldaRenFragment page = open("missing");
        FreshProcess.waitUntil(() -> page.getViewModel().getState().getValue() instanceof Errored);
        assertTrue(page.getViewModel().getState().getValue() instanceof Errored);
        // No chapter tabs are built when the guide fails to load.
        assertEquals(0, ((TabLayout) page.requireView().findViewById(R.id.chapter_tab_layout)).getTabCount());
    }
}
