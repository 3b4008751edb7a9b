/*
 * Tests the daily lessons index on the started app against the stub server, and the article pages
 * its lessons open. Each test gets a fresh process and server from FreshProcess. open() announces
 * the modal-page event the dashboard would send and builds the resulting activity from the intent
 * the top activity started, because Robolectric records started activities without launching them.
 * openLesson goes one step further, tapping a row and building the article activity the same way.
 * find, texts and tapLink locate views and links by the text they show. The last test drives
 * LessonListBuilder directly, on a view model fixed to a given day, with no server involved.
 */
package obnovo;

import androidx.lifecycle.ViewModelProvider;
import java.time.Duration;
import app.media2.MediaLayout;
import mediaplayer.SmpViewModel;
import uk.co.quarator.smpan.SmpPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;

import api.AuthFlow;
import app.tellenia.TelleNiaArticleFragment;
import app.caldaren.EinsteinApiHolder;
import app.deck.ExamListAdapter;
import kotlinx.coroutines.Dispatchers;
import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.navigation.MenuAndStatsNavigationRecordAndIntentConverter;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.rubik.articleui.FullScreenGalleryActivity;
import uk.co.quarator.rubik.articleui.SingleItemArticleActivity;
import uk.co.quarator.rubik.baseui.ContentView;

/**
 * The daily lessons index of the started app, opened as the dashboard's daily item opens
 * it: the lessons of the config's daily tag from stubs/server.py, with subject chips that filter
 * them, and a retry while the service is down; and the rules of its list (the latest day's lessons, the chips' order);
 * a lesson's article page opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ObnoVoIndexFragmentTest {
    private Process server;

    @Before
    public void freshProcess() throws Exception {
        // The returned stub process is kept so stop can end it, and so the retry test can replace
        // it after a restart.
        server = FreshProcess.start();
    }

    @After
    public void stop() throws Exception {
        FreshProcess.end(server);
    }

    /** Starts the app, then opens the index as app.config2.DashboardItemClickListener does. */
    private static ObnoVoIndexFragment open() throws Exception {
        return open(AppStart.run(4000));
    }

    private static ObnoVoIndexFragment open(Activity top) throws Exception {
        // The record names the index page's class as its page type; announcing it makes the top
        // activity start a modal activity carrying the record.
        ShowModalPageEvent.event(new NavigationRecord("dailylessons", null, "obnovo.ObnoVoIndexFragment", null, new HashMap<>(), true)).announce();
        shadowOf(Looper.getMainLooper()).idle();
        Intent modal = shadowOf(top).getNextStartedActivity();
        // Building the activity from the recorded intent is what actually brings up the modal
        // page; idling then lets its fragment attach.
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(BaseActivity.class, modal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The page lives in the framework's page_container, whose id comes from the maf R class
        // rather than the app's.
        return (ObnoVoIndexFragment) activity.getSupportFragmentManager().findFragmentById(uk.co.quarator.maf.R.id.page_container);
    }

    /** The rows after the "All Lessons" header, as lesson titles. */
    private static List<String> allLessons(ExamListAdapter adapter) {
        List<String> titles = new ArrayList<>();
        // DailyHeader compares by its text, so a new instance finds the header row. If it were
        // missing, indexOf gives -1, the sublist would start at row 0, and casting a header row to
        // TelleNia would throw.
        int header = adapter.getItems().indexOf(new DailyHeader("All Lessons"));
        for (Object row : adapter.getItems().subList(header + 1, adapter.getItems().size())) {
            titles.add(((TelleNia) row).getTelleNiaIndexItem().getTitle());
        }
        return titles;
    }

    @Test
    public void listsTheTagsLessonsAndFiltersThemBySubject() throws Throwable {
        ObnoVoIndexFragment page = open();
        View view = page.requireView();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        ChipGroup chips = view.findViewById(R.id.chip_group);
        // Both the chips and the rows load asynchronously, so the test waits for both before
        // reading the adapter.
        FreshProcess.waitUntil(() -> chips.getChildCount() > 0 && list.getAdapter().getItemCount() > 0);
        ExamListAdapter adapter = (ExamListAdapter) list.getAdapter();

        assertEquals(Arrays.asList("Adding fractions", "Reading a poem aloud"), allLessons(adapter));
        // The chip group holds the All chip plus one chip for each of the two lessons' subjects.
        assertEquals(3, chips.getChildCount());
        assertEquals("All", ((Chip) chips.getChildAt(0)).getText().toString());
        assertTrue(((Chip) chips.getChildAt(0)).isChecked());
        // Once rows are shown, the loading spinner is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.spinner).getVisibility());

        Chip english = (Chip) chips.getChildAt(2);
        assertEquals("English", english.getText().toString());
        english.performClick();
        // Filtering reloads the list asynchronously, so the test waits until the All section holds
        // only the English lesson.
        FreshProcess.waitUntil(() -> allLessons(adapter).size() == 1);
        assertEquals(Arrays.asList("Reading a poem aloud"), allLessons(adapter));
        // The chip is read again from the group after the reload, and it must now be the checked
        // one.
        assertTrue(((Chip) chips.getChildAt(2)).isChecked());
    }

    @Test
    public void whileTheServiceIsDownTheIndexOffersARetryThatLoadsTheLessons() throws Throwable {
        // The app starts while the server is up. Only the index's own request then meets the
        // stopped service.
        Activity top = AppStart.run(4000);
        StubServer.stop(server);
        // Waits until the port is free, so the index cannot reach the old server.
        assertTrue(StubServer.awaitPortFree(5000));
        ObnoVoIndexFragment page = open(top);
        View decor = page.requireActivity().getWindow().getDecorView();
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // The failure is shown as a snackbar in the window's decor view, not in the page's own
        // layout.
        FreshProcess.waitUntil(() -> decor.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        TextView message = decor.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(page.getString(R.string.error_network_message), message.getText().toString());
        // Nothing was loaded, and the spinner is hidden rather than left spinning.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.spinner).getVisibility());

        // The new process replaces the field, so stop ends the restarted server and not the dead
        // one.
        server = StubServer.start();
        // The snackbar's action is the retry; it must load both lessons now that the service
        // answers.
        decor.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        FreshProcess.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("Adding fractions", "Reading a poem aloud"), allLessons((ExamListAdapter) list.getAdapter()));
    }

    private static void texts(View view, List<String> into) {
        // Only the view's own visibility is checked, not its ancestors'. The walk is depth-first,
        // so texts come in layout order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The visible text view that shows the text. */
    private static TextView find(View view, String text) {
        // contentEquals compares characters with any CharSequence, so spanned markup text matches
        // a plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Null when no text view in the subtree shows exactly that text.
        return null;
    }

    /** Opens the lesson "Adding fractions" from the index, as a tap on its row does; its cells once loaded. */
    private static TelleNiaArticleFragment openLesson() throws Throwable {
        ObnoVoIndexFragment index = open();
        RecyclerView list = index.requireView().findViewById(R.id.recycler_view);
        FreshProcess.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        View row = null;
        // Only rows currently laid out are children of the RecyclerView, and each row's tag holds
        // its TelleNia item. The tall screen qualifier on the calling tests leaves room to lay out
        // more rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getChildAt(i).getTag();
            if (item instanceof TelleNia && ((TelleNia) item).getTelleNiaIndexItem().getTitle().equals("Adding fractions")) {
                row = list.getChildAt(i);
            }
        }
        // If the lesson's row was not laid out, row is still null here and the click throws.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row tap announces a modal page the same way, so its intent is the next activity the
        // index's activity started.
        Intent modal = shadowOf(index.requireActivity()).getNextStartedActivity();
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(BaseActivity.class, modal).setup().get();
        TelleNiaArticleFragment page = (TelleNiaArticleFragment) activity.getSupportFragmentManager().findFragmentById(uk.co.quarator.maf.R.id.page_container);
        ContentView cells = page.requireView().findViewById(R.id.contentView);
        // The article's cells load asynchronously; the page is returned only once the content view
        // has items.
        FreshProcess.waitUntil(() -> cells.getAdapter().getItemCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps the link of the markup cell that shows the text; the activity started. */
    private static Intent tapLink(TelleNiaArticleFragment page, String text, int link) {
        TextView markup = find(page.requireView().findViewById(R.id.contentView), text);
        Spanned spans = (Spanned) markup.getText();
        // link indexes the array getSpans returns over the whole text. Calling onClick directly
        // stands in for a tap on that span.
        spans.getSpans(0, spans.length(), ClickableSpan.class)[link].onClick(markup);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the link started no activity.
        return shadowOf(page.requireActivity()).getNextStartedActivity();
    }

    /** A lesson's row opens its article page (its Dagger graph injects the media cell's plugin): a cell of each block kind;
     *  a markup link and a promo go to the link router (a study guide's link opens its page, another the browser). */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aLessonOpensItsArticleWithACellOfEachBlockKind() throws Throwable {
        TelleNiaArticleFragment page = openLesson();
        Activity activity = page.requireActivity();
        ContentView cells = page.requireView().findViewById(R.id.contentView);

        List<String> shown = new ArrayList<>();
        texts(cells, shown);
        // The progress view is hidden once the cells are shown.
        assertEquals(View.GONE, page.requireView().findViewById(R.id.progress).getVisibility());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "To add fractions, give them the same denominator. Revise it in the study guide.", // markup with a link
                "Sum", "1/4 + 1/4", // table
                "Quarters", // image
                "More about fractions", // promo
                "One of two parts", // slideshow
                "Watch it worked out", "Listen again"))); // media: video, audio

        // The markup's first link is a study-guide address. The router turns it into a modal
        // intent whose record carries the guide id.
        Intent guide = tapLink(page, "To add fractions, give them the same denominator. Revise it in the study guide.", 0);
        assertEquals("guide-adding-fractions", new MenuAndStatsNavigationRecordAndIntentConverter().convertIntentToNavigationRecord(guide)
                .getBundle().getString("HYBRID_STUDY_GUIDE_ID"));

        // findViewById returns the first view with this id in the cells, which is the promo's tap
        // area.
        cells.findViewById(R.id.selection_area).performClick(); // the promo
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The promo's address is not a study guide, so it goes out as a browser intent.
        assertEquals("https://127.0.0.1:8766/articles/lesson-poetry", String.valueOf(browser.getData()));
    }

    /** A lesson's link to another article opens the article screen, its link to an image of the lesson the gallery
     *  at that image. */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void aLessonsArticleLinkOpensTheArticleScreenAndItsPictureLinkTheGallery() throws Throwable {
        TelleNiaArticleFragment page = openLesson();
        String text = "Then read Decimals, or see the fractions in pictures full screen.";
        Intent article = tapLink(page, text, 0);
        // A link to another article starts SingleItemArticleActivity with that article's id.
        assertEquals(SingleItemArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("article-decimals", article.getStringExtra("article_id"));
        SingleItemArticleActivity screen = Robolectric.buildActivity(SingleItemArticleActivity.class, article).setup().get();
        ContentView cells = screen.findViewById(R.id.articleItemList);
        // The other article's cells load asynchronously; the test waits for its two items.
        FreshProcess.waitUntil(() -> ((RecyclerView) cells.getChildAt(0)).getAdapter().getItemCount() == 2); // its table and slideshow

        // The second link points at an image of this lesson. It opens the gallery on the lesson's
        // id and the image's item id.
        Intent gallery = tapLink(page, text, 1);
        assertEquals(FullScreenGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("lesson-fractions", gallery.getStringExtra("article_id"));
        assertEquals("s1", gallery.getStringExtra("item_id"));
    }

    /** The lesson's audio cell shows the player's playout window; a tap on its placeholder loads the cell's play request and plays it. */
    @Test
    @Config(qualifiers = "w411dp-h2400dp")
    public void theAudioCellPlaysItsMediaThroughThePlayer() throws Throwable {
        TelleNiaArticleFragment page = openLesson();
        ContentView cells = page.requireView().findViewById(R.id.contentView);
        View caption = find(cells, "Listen again");
        // Climbs from the caption's text view to the enclosing MediaLayout. This relies on the
        // caption sitting inside one.
        while (!(caption instanceof MediaLayout)) {
            caption = (View) caption.getParent();
        }
        MediaLayout audio = (MediaLayout) caption;
        // The playout window is added asynchronously, so each check idles the looper first.
        FreshProcess.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return audio.getMediaContainer().getChildCount() > 0;
        });
        // The player view model is scoped to the activity, so this provider returns the instance
        // the audio cell uses.
        SmpViewModel player = new ViewModelProvider(page.requireActivity()).get(SmpViewModel.class);
        SmpPlayer smp = player.getSmp();
        // Before the tap, the player is in state 2 and has loaded nothing.
        assertEquals(2, player.getState());
        assertNull(FreshProcess.loadedId(smp));
        // The tap on the playout window's placeholder makes the cell load its play request.
        audio.getMediaContainer().getChildAt(0).performClick();
        FreshProcess.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return player.getState() == 1;
        });
        assertEquals("a001", FreshProcess.loadedId(smp));
        // Advancing the looper clock by two seconds must move playback at least one second
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(FreshProcess.controller(smp).getMediaProgress().getPosition().milliseconds >= 1000);
    }

    /** A lesson the page cannot show (a block of an unknown kind) opens its web address in the browser. */
    @Test
    public void aLessonWithABlockOfAnUnknownKindOpensItsWebAddress() throws Throwable {
        Activity top = AppStart.run(4000);
        Bundle args = new Bundle();
        // The article id is one whose content holds a block of a kind the page cannot show.
        args.putString(TelleNiaArticleFragment.ARTICLE_ID, "lesson-unknown-block");
        ShowModalPageEvent.event(new NavigationRecord("dailylesson", null, "app.tellenia.TelleNiaArticleFragment", null, new HashMap<>(), true, args)).announce();
        shadowOf(Looper.getMainLooper()).idle();
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(BaseActivity.class, shadowOf(top).getNextStartedActivity()).setup().get();
        // peekNextStartedActivity waits without consuming the intent, so getNextStartedActivity
        // below still returns it.
        FreshProcess.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("http://127.0.0.1:8765/articles/lesson-unknown-block", String.valueOf(shadowOf(activity).getNextStartedActivity().getData()));
    }

    private static TelleNiaIndexItem lesson(String title, String subject, int day) {
        // Each lesson is dated at nine o'clock on the given day. The title fills both of the first
        // two arguments.
        return new TelleNiaIndexItem(title, title, subject, new GregorianCalendar(2026, Calendar.MARCH, day, 9, 0).getTime(), "");
    }

    private static LessonListBuilder builder(int today, int mode) {
        // The view model is given the dispatcher, repository and page details the page uses, with
        // a calendar fixed at the given day as today. build is fed the lessons directly.
        ObnoVoIndexViewModel viewModel = new ObnoVoIndexViewModel(Dispatchers.getIO(), null,
                new ObnoVoIndexRepository(new EinsteinApiHolder(new AuthFlow() { })),
                ObnoVoIndexFragment.pageDetails, new GregorianCalendar(2026, Calendar.MARCH, today));
        // Mode 0 builds the list rows, and mode 1 builds the chips, as the test's two uses show.
        return new LessonListBuilder(viewModel, mode);
    }

    @Test
    public void theLatestSectionHoldsTheNewestDayWithinThreeDaysAndChipsGoByLessonCount() {
        List<TelleNiaIndexItem> lessons = Arrays.asList(
                lesson("a", "English", 10), lesson("b", "Maths", 12), lesson("c", "Maths", 12), lesson("d", "Maths", 5));
        // true marks the All filter as the one selected.
        SubjectFilter all = new AllSubjects(true);

        // Today the 14th: the 12th is the newest day with lessons, two days back.
        List<Object> rows = builder(14, 0).build(lessons, all);
        // From day 14, the newest day with lessons is 12, two days back, which falls inside the
        // three-day window. So the list opens with Latest Lessons.
        assertEquals(new DailyHeader("Latest Lessons"), rows.get(0));
        // The latest section holds every lesson of that newest day, b and c, in their input order.
        assertEquals(Arrays.asList(new TelleNia(lessons.get(1)), new TelleNia(lessons.get(2))), rows.subList(1, 3));
        assertEquals(new DailyHeader("All Lessons"), rows.get(3));
        // 8 rows are the Latest header, 2 latest lessons, the All header and all 4 lessons.
        assertEquals(8, rows.size());

        // Today the 16th: nothing within three days, so only the whole list.
        rows = builder(16, 0).build(lessons, all);
        assertEquals(new DailyHeader("All Lessons"), rows.get(0));
        // From day 16, day 12 is four days back, so only the All header and the 4 lessons remain.
        assertEquals(5, rows.size());

        // A subject's filter keeps its lessons in both sections.
        rows = builder(11, 0).build(lessons, new TelleNiaSubject("English", true));
        // The filter is applied before the sections are built. Only the English lesson a is left,
        // dated the day before, so it appears under both headers.
        assertEquals(Arrays.asList(new DailyHeader("Latest Lessons"), new TelleNia(lessons.get(0)),
                new DailyHeader("All Lessons"), new TelleNia(lessons.get(0))), rows);

        // The chips: All first, then subjects by lesson count; the filter's subject is selected.
        assertEquals(Arrays.asList(new AllSubjects(false), new TelleNiaSubject("Maths", false), new TelleNiaSubject("English", true)),
                builder(14, 1).build(lessons, new TelleNiaSubject("English", true)));
    }
}
