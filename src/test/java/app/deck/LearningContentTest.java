/*
 * End-to-end Robolectric tests of the learning pages, run against the stub server after storing a
 * sign-in token. follow keeps the current top activity in top, and page reads the fragment in that
 * activity's page container. The navigation helpers openMathsTopics, tapRow and openDeck step
 * through topics, guides and the deck, calling follow after each step so responses and transitions
 * can land. activity reads the stub's activity service over HTTP with the same token to check what
 * the app sent, and service fetches app services through the environment's locator. Every test
 * ends with FreshProcess.end on the server.
 */
package app.deck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.config2.ProgrammeNavigator;
import app.model2.PosFieldOfStudy;
import app.model2.StudyContentType;
import app.model2.YourContent;
import app.model2.YourContentDao;
import app.model2.YourContentProgrammeOfStudy;
import app.solmevan.services.DeckPageService;
import app.model2.PosKeyStage;
import app.model2.ProgrammeOfStudy;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.services.Service;
import uk.co.quarator.maf.services.ServiceLocatorRegistry;
import uk.co.quarator.solmevan.AppStart;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.StubServer;
import uk.co.quarator.solmevan.FreshProcess;
import uk.co.quarator.solmevan.StoredSignIn;
import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView;
import uk.co.quarator.solmevan.deck.container.view.InfographicContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizEndDetailsContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizEndResultContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizQuestionContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizStartContainerView;

/**
 * The learning content of the running app, against stubs/server.py and its data: a
 * subject's topics (opened as the dashboard's subject tap opens them), a topic's content list, a
 * container's grid, the deck page with its cards and quiz, and saving the deck for the signed-in
 * user on the activity service.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningContentTest {
    /**
     * Stored as the signed-in user's token and also sent as the bearer token by activity, so the
     * app's events and the test's queries address the same user.
     */
    private static final String USER_TOKEN = "learner-1";
    /**
     * The resourceId the deck's reads and favourites are expected to carry on the activity
     * service.
     */
    private static final String DECK_URN = "urn:bbc:isite2:file_id:education:deck-adding-fractions";

    private Process server;
    private Activity top;

    @Before
    public void startSignedIn() throws Throwable {
        FreshProcess.prepare();
        // Tokens as a finished sign-in stores them; the activity service knows the user by them.
        StoredSignIn.store(USER_TOKEN);
        server = StubServer.start();
        // top is still null for this test instance, so this first follow runs the app start.
        follow(3000);
    }

    /** Lets the app run for the given time, following the activities it starts as the start
     *  command does (the one left behind is paused and stopped). */
    private void follow(long millis) throws Exception {
        // JUnit builds a new instance for each test, so top is null on the first call and
        // AppStart.run starts the app. Later calls follow on from the current activity, so top
        // always points at the latest one.
        top = top == null ? AppStart.run(millis) : AppStart.follow(millis);
    }

    private Fragment page() {
        // The page is looked up by the shared container id on every call, so it reflects whichever
        // fragment navigation has put there last.
        return ((FragmentActivity) top).getSupportFragmentManager().findFragmentById(uk.co.quarator.maf.R.id.page_container);
    }

    private List<String> texts(View view) {
        return AppStart.texts(view, new ArrayList<>());
    }

    /** Taps the row of a page's list at the position, once it is laid out. */
    private void tapRow(int listId, int position) throws Exception {
        // findViewByPosition only returns rows that are laid out; for a row off screen it returns
        // null and the click throws.
        RecyclerView list = page().requireView().findViewById(listId);
        list.getLayoutManager().findViewByPosition(position).performClick();
        follow(1000);
    }

    /** The views of the type under the view, in layout order. */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> out) {
        // Depth-first walk that adds a view before its children, so out lists matches in layout
        // order, including matches nested inside other matches.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    private <T extends View> T shown(Class<T> type) {
        List<T> views = find(page().requireView(), type, new ArrayList<>());
        // Returns the last match in layout order, or null when the page holds none of that type.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    /** Opens Maths's topics as the dashboard's subject tile does. */
    private void openMathsTopics() throws Exception {
        // Builds KS3 Maths directly and opens its topic list through the navigator, so the test
        // does not depend on the dashboard being shown.
        ProgrammeNavigator.INSTANCE.openTopicList(new ProgrammeOfStudy("pos-ks3-maths", "Maths", true, false,
                new PosFieldOfStudy("maths", "Maths"), new PosKeyStage("ks3", "KS3"), null));
        follow(2000);
    }

    /** Topics, Fractions, its "Adding fractions" guide, then its flashcards: the deck page. */
    private DeckFragment openDeck() throws Exception {
        openMathsTopics();
        // Topic row 0 is Fractions, its guide-list row 0 is "Adding fractions", and in that
        // guide's grid row 1 is Flashcards, as the grid test asserts.
        tapRow(R.id.list, 0);
        tapRow(R.id.content_container_list, 0);
        tapRow(R.id.content_container_list, 1);
        follow(2000);
        return (DeckFragment) page();
    }

    /** The user's favourites or reads on the activity service. */
    private static JSONArray activity(String kind) throws Exception {
        // Queries the stub's activity service on a fixed loopback port and returns the items array
        // of the JSON response; getInputStream throws on an error status, so a failed lookup fails
        // the test.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8765/uas/test/" + kind).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + USER_TOKEN);
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("items");
        }
    }

    @Test
    public void aSubjectsTopicsComeFromTheContentServiceAndATopicOpensItsGuides() throws Exception {
        openMathsTopics();
        assertTrue(page() instanceof TopicListFragment);
        // Rows come in the order Fractions, Algebra, so tapping row 1 below opens Algebra, whose
        // only guide is "Solving equations".
        assertEquals(List.of("Fractions", "Algebra"), texts(page().requireView().findViewById(R.id.list)));

        tapRow(R.id.list, 1);
        assertTrue(page() instanceof ContentContainerListFragment);
        assertEquals(List.of("Solving equations"), texts(page().requireView().findViewById(R.id.content_container_list)));
    }

    @Test
    public void theTopicListOffersRetryWhileTheContentServiceIsDownAndRetryLoadsTheTopicsOnceItIsBack() throws Exception {
        // With the server stopped before navigation, the topic request fails and the page has to
        // show its retry dialog.
        StubServer.stop(server);
        openMathsTopics();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Polls up to 20 times, 500 ms of app time each, for a dialog that is showing; if none
        // appears, dialog stays null and the next line throws.
        for (int i = 0; i < 20 && (dialog == null || !dialog.isShowing()); i++) {
            follow(500);
            dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        }
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("Try again"));

        // The server is back before the retry button is tapped, so the retried request succeeds
        // and the list fills.
        server = StubServer.start();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        follow(2000);
        assertEquals(List.of("Fractions", "Algebra"), texts(page().requireView().findViewById(R.id.list)));
    }

    @Test
    public void aGuideOpensAsAGridOfItsDecksAndGuideAndItsFlashcardsOpenTheDeck() throws Exception {
        openMathsTopics();
        tapRow(R.id.list, 0);
        tapRow(R.id.content_container_list, 0);

        assertTrue(page() instanceof ContentContainerFragment);
        // The grid shows the guide's title first, then Flashcards and Revise, so position 1 is the
        // deck.
        assertEquals(List.of("Adding fractions", "Flashcards", "Revise"), texts(page().requireView().findViewById(R.id.content_container_list)));
        tapRow(R.id.content_container_list, 1);
        follow(2000);
        assertTrue(page() instanceof DeckFragment);
    }

    /** Lets the app run while the deck pager shows the card at the position. */
    private void showCard(DeckFragment deck, int position) throws Exception {
        // Passing false skips the smooth scroll, so the page switches at once and follow only has
        // to wait for the card's own work.
        deck.cardPager.setCurrentItem(position, false);
        follow(700);
    }

    @Test
    public void theDeckPageShowsItsCardsFromTheContentServiceAndSendsReadsAndProgress() throws Exception {
        DeckFragment deck = openDeck();
        assertEquals("Adding fractions", ((TextView) deck.requireView().findViewById(R.id.title_toolbar)).getText().toString());
        // Seven pager positions, as the other tests use them: 0 start, 1 glossary, 2 infographic,
        // 3 and 4 text cards, 5 quiz, 6 end.
        assertEquals(7, deck.cardPager.getAdapter().getCount());
        assertTrue(texts(deck.requireView()).contains("5 flashcards"));

        // The first card stays long enough to count as read; then on to the end card.
        showCard(deck, 1);
        follow(3500);
        showCard(deck, 6);
        // Position 6 is the last of the 7 pages, where progress reads 100.
        assertEquals(100, deck.progressBar.getProgress());

        List<String> reads = new ArrayList<>();
        JSONArray events = activity("reads");
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            // Each event is turned into its resourceId and its metadata progress joined by a
            // space. The expected list has the deck at progress 0 and then 1, followed by one read
            // of the numerator card that carries no progress.
            reads.add(event.getString("resourceId") + " " + event.getJSONObject("metaData").optString("progress"));
        }
        assertEquals(List.of(DECK_URN + " 0", DECK_URN + " 1", "urn:bbc:isite2:file_id:education:card-numerator "), reads);
    }

    @Test
    public void glossaryAndInfographicCardsFlipAndTheOtherCardsShowTheirContent() throws Exception {
        DeckFragment deck = openDeck();
        assertTrue(texts(deck.cardPager).contains("Swipe to start"));

        showCard(deck, 1);
        GlossaryContainerView glossary = shown(GlossaryContainerView.class);
        assertTrue(texts(glossary).contains("Numerator"));
        // The reveal button flips the glossary card so its back container becomes visible; the
        // hide button below sets it back to GONE.
        glossary.findViewById(R.id.reveal_button).performClick();
        follow(1000);
        assertEquals(View.VISIBLE, glossary.findViewById(R.id.back_container).getVisibility());
        assertTrue(texts(glossary).contains("The number on the top of a fraction. In 3/5 the numerator is 3."));
        glossary.findViewById(R.id.hide_button).performClick();
        follow(1000);
        assertEquals(View.GONE, glossary.findViewById(R.id.back_container).getVisibility());

        showCard(deck, 2);
        InfographicContainerView infographic = shown(InfographicContainerView.class);
        assertTrue(texts(infographic).contains("Same denominator"));
        infographic.revealButton.performClick();
        follow(1000);
        assertTrue(texts(infographic).contains("1/5 + 2/5 = 3/5: add the numerators, keep the denominator"));

        showCard(deck, 3);
        // Positions 3 and 4 have no flip, so their text is checked across the whole pager.
        assertTrue(texts(deck.cardPager).contains("Only add fractions when their denominators match."));
        showCard(deck, 4);
        assertTrue(texts(deck.cardPager).contains("To add fractions, first give them the same denominator, then add the numerators."));
        showCard(deck, 6);
        assertTrue(texts(deck.cardPager).contains(deck.getString(R.string.content_deck_end)));
    }

    /** Answers the shown quiz's questions with the options at the indices, then waits for the mark. */
    private void answer(QuizContainerView quiz, int... options) throws Exception {
        for (int option : options) {
            QuizQuestionContainerView question = find(quiz, QuizQuestionContainerView.class, new ArrayList<>()).get(0);
            // A separator comes before each option.
            ((ViewGroup) question.optionsView).getChildAt(2 * option + 1).performClick();
            follow(1500);
        }
        // An extra wait after the last answer, for the result that the content service marks.
        follow(1500);
    }

    @Test
    public void theQuizIsMarkedByTheContentServiceWithItsDetailsAndStartsAgain() throws Exception {
        DeckFragment deck = openDeck();
        showCard(deck, 5);
        QuizContainerView quiz = shown(QuizContainerView.class);
        assertTrue(texts(quiz).containsAll(List.of("Test yourself", "3 questions", "Start quiz")));
        find(quiz, QuizStartContainerView.class, new ArrayList<>()).get(0).startButton.performClick();
        follow(1500);

        // Options 1, 0, 2 score 3/3; the rerun with 1, 1, 2 scores 2/3, so only the second answer
        // differs and it is the one marked wrong.
        answer(quiz, 1, 0, 2);
        QuizEndResultContainerView result = find(quiz, QuizEndResultContainerView.class, new ArrayList<>()).get(0);
        assertEquals("3/3", result.scoreLabel.getText().toString());
        assertTrue(texts(result).contains("You got 3 out of 3."));

        result.showDetailButton.performClick();
        follow(1500);
        QuizEndDetailsContainerView details = find(quiz, QuizEndDetailsContainerView.class, new ArrayList<>()).get(0);
        assertTrue(texts(details).containsAll(List.of("What is 1/5 + 2/5?", "You said: 3/5", "You said: 3/4", "You said: 4/3")));

        // Start-again returns to the start container, whose start button has to be tapped again
        // before the next round of answers.
        details.startAgainButton.performClick();
        follow(1500);
        find(quiz, QuizStartContainerView.class, new ArrayList<>()).get(0).startButton.performClick();
        follow(1500);
        answer(quiz, 1, 1, 2);
        result = find(quiz, QuizEndResultContainerView.class, new ArrayList<>()).get(0);
        assertEquals("2/3", result.scoreLabel.getText().toString());
        assertTrue(texts(result).contains("You got 2 out of 3."));
        result.showDetailButton.performClick();
        follow(1500);
        details = find(quiz, QuizEndDetailsContainerView.class, new ArrayList<>()).get(0);
        assertTrue(texts(details).containsAll(List.of("You said: 2/6", "1/2 is 2/4, and 1/4 + 2/4 = 3/4.")));
    }

    @Test
    public void savingTheDeckKeepsItForTheUserOnTheActivityServiceAndUnsavingDropsIt() throws Exception {
        DeckFragment deck = openDeck();
        // An unsaved deck starts with the save label.
        assertEquals(deck.getString(R.string.deck_save_flashcards_button), deck.saveButton.getText().toString());

        deck.saveButton.performClick();
        follow(1500);
        JSONArray saved = activity("favourites");
        assertEquals(1, saved.length());
        assertEquals(DECK_URN, saved.getJSONObject(0).getString("resourceId"));
        // The favourite's metadata carries the programme id the deck was opened under, here the
        // KS3 Maths one.
        assertEquals("pos-ks3-maths", saved.getJSONObject(0).getJSONObject("metaData").getString("posId"));
        // The saved-content store follows the user's saved items (the Saved tab's sync brings it
        // from the server); with the deck in it, the button offers to remove it.
        YourContentDao store = ((DeckPageService) service("deckSaveService")).database.mandatorySubjectDao();
        Thread sync = new Thread(() -> store.insertAll(List.of(new YourContent("deck-adding-fractions", "Adding fractions",
                StudyContentType.DECK, new YourContentProgrammeOfStudy("pos-ks3-maths", "Maths"), new Date()))));
        sync.start();
        sync.join();
        // follow gives the page time to see the new row and switch the button to the unsave label.
        follow(1000);
        assertEquals(deck.getString(R.string.deck_unsave_flashcards_button), deck.saveButton.getText().toString());

        deck.saveButton.performClick();
        follow(1500);
        // Unsaving has to remove the favourite on the server, so the list comes back empty.
        assertEquals(0, activity("favourites").length());
    }

    private static Service service(String id) throws Exception {
        // The result is read as soon as locateService returns, so a service only comes back when
        // the callback fires synchronously; on failure or a later callback this returns null.
        AtomicReference<Service> located = new AtomicReference<>();
        MAFApplicationEnvironment.getInstance().locateService(id, new ServiceLocatorRegistry.Callback() {
            @Override
            public void serviceAvailable(Service service) {
                located.set(service);
            }

            @Override
            public void serviceFailure() {
            }
        });
        return located.get();
    }

    @After
    public void stop() throws Exception {
        FreshProcess.end(server);
    }
}
