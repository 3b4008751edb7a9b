/*
 * Each test starts a process with FreshProcess, launches the app through AppStart.run, and opens a
 * page by announcing a ShowModalPageEvent whose service id is the page's address under PAGES.
 * next() reads the intent the given activity started, builds a BaseActivity from it, and returns
 * the fragment in page_container. cards() waits for a card list to fill, and texts() scrolls
 * through it collecting text. Each step idles the main looper so that posted work runs before
 * views are read.
 */
package app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import uk.co.quarator.maf.BaseActivity;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.GalleryComponentView;
import uk.co.quarator.maf.events.ShowModalPageEvent;
import uk.co.quarator.maf.navigation.NavigationRecord;
import uk.co.quarator.maf.pages.HorizontalScrollPageFragment;
import uk.co.quarator.maf.pages.LightboxPageFragment;
import uk.co.quarator.maf.pages.PageFragment;
import uk.co.quarator.maf.pages.VerticalScrollingListPageFragment;
import uk.co.quarator.maf.pages.checklist.ManageListPage;
import uk.co.quarator.smpan.SmpPlayer;
import uk.co.quarator.smpan.PlayerController;
import uk.co.quarator.smpan.SeekingState;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.SolmevanApplication;

/**
 * The framework's page kinds in the started app, opened by their address as the app's navigation
 * opens a modal page, from the pages of stubs/server.py: a card stream with a container of each
 * kind, its promo's long article and its gallery's lightbox, a horizontal pager, a manage list
 * (its chosen collections), and its social cards, a tweet's MP4 playing through the app's player.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkPagesTest {
    private static final String PAGES = "http://127.0.0.1:8765/pages/";
    /**
     * The Process from FreshProcess.start, handed back to FreshProcess.end after every test.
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

    /** Opens the modal page the top activity was asked to start; returns its page. */
    private static PageFragment next(Activity top) {
        // The idle lets the announced navigation start its activity before the queue is read.
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        Intent modal = shadowOf(top).getNextStartedActivity();
        // setup() runs the modal activity through create, start and resume; the second idle then
        // runs work posted while the page was being added.
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(BaseActivity.class, modal).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (PageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.page_container);
    }

    private static PageFragment open(Activity top, String type, String page) {
        // next() expects this announcement to have started an activity from top.
        ShowModalPageEvent.event(new NavigationRecord(page, PAGES + page, type)).announce();
        return next(top);
    }

    /** The list of a card-stream page once its containers are in. */
    private static RecyclerView cards(View page) throws InterruptedException {
        RecyclerView list = page.findViewById(R.id.card_container_list);
        // Polls until the adapter is set and holds at least one container, because the page's
        // content arrives after the view exists.
        FreshProcess.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The texts of every card of the list, each scrolled into view in turn. */
    private static Set<String> texts(RecyclerView list) {
        // A LinkedHashSet keeps first-seen order and drops texts seen again, since neighbouring
        // cards stay bound across scroll positions.
        Set<String> texts = new LinkedHashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Each scroll is followed by 100 ms of looper time so card i is laid out and bound.
            // The texts are then read from the whole list, not from card i alone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.addAll(AppStart.texts(list, new ArrayList<>()));
        }
        return texts;
    }

    @Test
    public void aCardStreamShowsAContainerOfEachKindAndItsPromoOpensTheLongArticle() throws Exception {
        Activity top = AppStart.run(4000);
        PageFragment page = open(top, VerticalScrollingListPageFragment.PAGE_TYPE, "card-stream");
        RecyclerView list = cards(page.requireView());

        // Twelve containers; the positions used below (1 for the video, 5 for the gallery, 8 for
        // the promo, 10 for the tweet) depend on this order.
        assertEquals(12, list.getAdapter().getItemCount());
        Set<String> texts = texts(list);
        for (String text : List.of("Fractions in the kitchen", "Ada Baker", "Halves and quarters add up in every recipe.",
                "Looping fractions", "Fractions on the move", "Fact: one half equals two quarters.", "Practice makes progress.",
                "Fraction walls", "Adding fractions, the video", "Fractions, the podcast", "Read the long article", "Watch: equivalent fractions",
                // Tweet and Instagram cards: the poster, the post and the network's attribution.
                "Sam Rivers", "Twitter", "Priya Shah", "Pizza maths: five eighths left.", "Instagram")) {
            // The failure message includes the whole collected set, to show what was found
            // instead.
            assertTrue(text + " in " + texts, texts.contains(text));
        }

        // The generic card's YouTube component plays its video where a tap asks for it.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> video = new ArrayList<>();
        // FIND_VIEWS_WITH_CONTENT_DESCRIPTION matches on content description, so the play control
        // is found by its accessibility label; get(0) takes the first match.
        list.findViewsWithText(video, "Play the video", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        video.get(0).performClick();
        // The intent is read from the page's own activity, where the tap starts it.
        assertEquals("vnd.youtube:fract10nsYT", shadowOf(page.requireActivity()).getNextStartedActivity().getDataString());

        list.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> promoImage = new ArrayList<>();
        list.findViewsWithText(promoImage, "A long read", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        promoImage.get(0).performClick();
        // The article opens from the page's activity, not from top, so next() reads that
        // activity's started intents.
        PageFragment article = next(page.requireActivity());
        assertEquals(PAGES + "long-article", article.getServiceId());
        // cards() waits for the article's list to fill before its texts are collected.
        assertTrue(texts(cards(article.requireView())).contains("To add two, make their denominators the same."));
    }

    @Test
    public void aTweetsMp4PlaysThroughTheAppsPlayerUntilItsCardScrollsAway() throws Exception {
        // smp is a private static field; reflection is used both to clear it and to read back the
        // player the tap creates.
        Field smp = SolmevanApplication.class.getDeclaredField("smp");
        smp.setAccessible(true);
        // An earlier test's player is bound to that test's app: this app builds its own.
        smp.set(null, null);
        Activity top = AppStart.run(4000);
        RecyclerView list = cards(open(top, VerticalScrollingListPageFragment.PAGE_TYPE, "card-stream").requireView());
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A tap on the card's placeholder (its request does not autoplay) loads it and plays it.
        ((View) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.smp_placeholder_play_button).getParent()).performClick();
        // Read only after the tap, which is expected to have built the player into the static
        // field.
        SmpPlayer player = (SmpPlayer) smp.get(null);
        PlayerController controller = FreshProcess.controller(player);
        // Polls up to 100 rounds of a 50 ms sleep plus 50 ms of looper time, about 5 s of real
        // time. The sleep lets work off the main thread advance, and the idle runs what it posts
        // back.
        for (int i = 0; i < 100 && !(controller.fsm.currentState instanceof SeekingState); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals("http://127.0.0.1:8765/media/clips/fractions-walk.mp4", FreshProcess.loadedId(player));
        // The failure message shows the state the controller stopped in.
        assertTrue(controller.fsm.currentState.toString(), controller.fsm.currentState instanceof SeekingState);

        // Scrolled away, the card leaves the window and stops its video; the list recycles it.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("StateUnprepared", controller.fsm.currentState.getClass().getSimpleName());
        // Cleared again so that a later test's app builds its own player instead of finding this
        // one.
        smp.set(null, null);
    }

    @Test
    public void aGalleryPictureOpensTheLightboxWithTheGallerysPictures() throws Exception {
        Activity top = AppStart.run(4000);
        PageFragment page = open(top, VerticalScrollingListPageFragment.PAGE_TYPE, "card-stream");
        RecyclerView list = cards(page.requireView());
        list.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ArrayList<View> picture = new ArrayList<>();
        list.findViewsWithText(picture, "Gallery with 3 Photos", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        picture.get(0).performClick();

        PageFragment lightbox = next(page.requireActivity());
        assertTrue(lightbox instanceof LightboxPageFragment);
        GalleryComponentView gallery = lightbox.requireView().findViewById(R.id.gallery_component_view);
        TextView title = lightbox.requireView().findViewById(R.id.lightbox_title);
        // Three pictures. The title starts at "1 of 3", a one-based position out of the count.
        assertEquals(3, gallery.getAdapter().getCount());
        assertEquals("1 of 3", title.getText().toString());
        // setCurrentItem takes a zero-based index, so 2 is the third picture and the title reads
        // "3 of 3" once the looper idles.
        gallery.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3 of 3", title.getText().toString());
        assertTrue(AppStart.texts(gallery, new ArrayList<>()).contains("Fifths, by Priya"));

        // covered by another screen and back, the lightbox binds its gallery again from the first picture
        FragmentManager fragments = lightbox.getParentFragmentManager();
        // Capping the lifecycle at STARTED pauses the fragment without removing its view, and
        // raising it back to RESUMED resumes it. This is how being covered and uncovered is
        // simulated here.
        fragments.beginTransaction().setMaxLifecycle(lightbox, Lifecycle.State.STARTED).commitNow();
        fragments.beginTransaction().setMaxLifecycle(lightbox, Lifecycle.State.RESUMED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 of 3", title.getText().toString());
    }

    @Test
    public void aHorizontalPagerShowsItsPagesAndAManageListItsCollections() throws Exception {
        Activity top = AppStart.run(4000);
        PageFragment pager = open(top, HorizontalScrollPageFragment.PAGE_TYPE, "horizontal-pager");
        FreshProcess.waitUntil(() -> AppStart.texts(pager.requireView(), new ArrayList<>()).contains("Fractions in the kitchen"));
        assertTrue(AppStart.texts(pager.requireView(), new ArrayList<>()).contains("Fractions in the kitchen"));

        // InterestListFilter.PAGE_ID serves both as the record's page id and as the path under
        // PAGES.
        PageFragment manageList = open(top, ManageListPage.PAGE_TYPE, InterestListFilter.PAGE_ID);
        FreshProcess.waitUntil(() -> AppStart.texts(manageList.requireView(), new ArrayList<>()).contains("Fractions"));
        List<String> texts = AppStart.texts(manageList.requireView(), new ArrayList<>());
        // It opens on the chosen collections, each under its category.
        assertTrue(texts.toString(), texts.containsAll(List.of("Maths", "Fractions", "English", "Poetry")));
        assertFalse(texts.toString(), texts.contains("Algebra"));
    }

    @Test
    public void theLongArticlesShareButtonOpensTheShareSheetWithItsHeadline() throws Exception {
        Activity top = AppStart.run(4000);
        // As the promo's image opens it (DailyDropComponentViewModelMap).
        ShowModalPageEvent.event(new NavigationRecord("longarticle", PAGES + "long-article",
                VerticalScrollingListPageFragment.PAGE_TYPE)).announce();
        // The event was announced with top in front, so the article's activity is read from top.
        PageFragment article = next(top);
        // Waiting for the cards means the article's content has arrived before its toolbar action
        // runs.
        cards(article.requireView());
        Toolbar toolbar = article.requireView().findViewById(R.id.card_container_list_toolbar);
        // performIdentifierAction runs the menu item's action without opening the toolbar's menu.
        toolbar.getMenu().performIdentifierAction(R.id.action_share_long_article, 0);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the headline travels as that
        // intent's EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("The long article", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
