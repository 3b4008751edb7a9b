/*
 * Builds a two-question quiz card from deck JSON, shows it in a Robolectric activity and checks
 * how answer events on the event bus change the quiz model. Setup registers the quiz's card
 * factories and component binders on the shared environment, adapts the JSON into a
 * QuizContainerModel, binds the card view to it and announces the start event. Each test then
 * sends answers and reads the model's answers and completed flag and the question card on show.
 * The card is unbound after every test, so its consumers stop hearing the bus before the next test
 * binds a new one.
 */
package app.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import adapters.ContainerTypeAdapter;
import app.components.TextViewModelFactory;
import app.core.FlashcardContainer;
import containers.QuizContainerModel;
import quiz.params.QuizAnswerParams;
import quizview.OptionsComponentViewBinder;
import quizview.QuizComponentBinder;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.Brand;
import uk.co.quarator.maf.containers.AndroidContainerViewFactory;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.StartQuizEvent;
import uk.co.quarator.maf.view.viewmodelfactories.StringComponentViewModelFactory;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.OptionsComponentView;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.solmevan.deck.container.view.QuizContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizQuestionContainerView;
import viewtypes.SolmevanContainerViewType;

/**
 * A two-question quiz card from deck JSON, started and answered the way the user does: the first
 * answer to a question counts, and answering the last question completes the quiz.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuizAnswerConsumerTest {
    /**
     * The metadata's quizId "quiz-1" is what answer events must match, and questionCount 2 is what
     * answering reaches for completion; the content is a start card, then question(1) and
     * question(2).
     */
    private static final String QUIZ = "{\"metadata\":{\"quizId\":\"quiz-1\",\"questionCount\":2},\"content\":["
            + "{\"view\":\"quiz-start\",\"data\":{\"content\":[{\"view\":\"headline\",\"data\":{\"text\":\"Test\"}},"
            + "{\"view\":\"paragraph\",\"data\":{\"text\":\"<p>Two questions</p>\"}}]}},"
            + question(1) + "," + question(2) + "]}";

    /**
     * Question n gets the text "Question n" and options keyed a and b whose values carry the
     * number, so question(1) offers "q1a" and "q1b"; recorded answers hold these values.
     */
    private static String question(int number) {
        return "{\"view\":\"quiz-question\",\"data\":{\"content\":[{\"view\":\"question\",\"data\":{\"text\":\"Question "
                + number + "\"}},{\"view\":\"options\",\"data\":{\"options\":["
                + "{\"key\":\"a\",\"value\":\"q" + number + "a\",\"label\":\"A\"},"
                + "{\"key\":\"b\",\"value\":\"q" + number + "b\",\"label\":\"B\"}]}}]}}";
    }

    private QuizContainerModel quiz;
    private QuizContainerView card;

    @Before
    public void showQuizCard() throws Exception {
        // The quiz's own cards and components, registered as the Application registers them.
        MAFApplicationEnvironment maf = MAFApplicationEnvironment.getInstance();
        // These registrations must be in place before the JSON is adapted and the card bound,
        // since both build views from them.
        maf.registerContainerViewFactoryForType(new SolmevanContainerViewType(8), new AndroidContainerViewFactory(R.layout.quiz_start_container_view));
        maf.registerContainerViewFactoryForType(new SolmevanContainerViewType(7), new AndroidContainerViewFactory(R.layout.quiz_question_container));
        maf.registerComponentViewBinder(new QuizComponentBinder(1), ParagraphReferenceComponentView.class);
        maf.registerComponentViewBinder(new OptionsComponentViewBinder(), OptionsComponentView.class);

        // Each component view name the JSON uses (headline, paragraph, question) is mapped to the
        // factory that turns its data into a view model.
        ComponentViewModelFactoryRegistry factories = new ComponentViewModelFactoryRegistry();
        factories.registerViewModelFactory(new StringComponentViewModelFactory(), "headline");
        factories.registerViewModelFactory(new TextViewModelFactory(), "paragraph");
        factories.registerViewModelFactory(new TextViewModelFactory(), "question");
        FlashcardContainer components = new FlashcardContainer(factories, "deck-1", "deck", "section", "flashcarddeck", "deck-1");
        // The cast expects a quiz model for this JSON and type name; any other result fails setup
        // with a ClassCastException.
        quiz = (QuizContainerModel) new ContainerTypeAdapter(1)
                .adapt(components, new JSONObject(QUIZ), "bbc-solmevan-quiz", new Brand(0, "Solmevan", 0), 3);

        // The card is shown in a window, as in the deck pager, so that its cards animate in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Context context = new ContextThemeWrapper(activity, R.style.AppTheme);
        card = (QuizContainerView) View.inflate(context, R.layout.quiz_card_container, null);
        activity.setContentView(card);
        card.bind(quiz);
        // The start event goes out only after bind, carrying the model's own metadata; two seconds
        // of main-looper time then let the first question come on screen, which the first test
        // asserts.
        MAFEventBus.getInstance().announce(StartQuizEvent.event("quiz-1", quiz.getContainerMetadata()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void hideQuizCard() {
        // Unbinding lets go of the card's event consumers, as the deck pager does.
        card.unbind();
    }

    /**
     * The quiz layout adds each card it shows as a new child, so the last child is the question
     * now on screen.
     */
    private QuizQuestionContainerView shownQuestion() {
        ViewGroup layout = card.quizContainerLayout;
        return (QuizQuestionContainerView) layout.getChildAt(layout.getChildCount() - 1);
    }

    @Test
    public void theFirstAnswerToAQuestionCounts() {
        assertTrue(quiz.questionInProgress);
        assertEquals("Question 1", shownQuestion().getQuestionView().getText().toString().trim());

        // Option b of question 1: a separator comes before each option.
        ((ViewGroup) shownQuestion().optionsView).getChildAt(3).performClick();
        // A second answer to question 1, option a this time, must not replace the first.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizOptionSelectedEvent", new QuizAnswerParams("quiz-1", 1, "a", "q1a")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Exactly one answer, holding q1b from the click rather than q1a; with one of two
        // questions answered the quiz is not complete and Question 2 is on show.
        assertEquals(1, quiz.answers.size());
        assertEquals("q1b", quiz.answers.get(0).message);
        assertEquals(1, quiz.answers.get(0).statusCode);
        assertFalse(quiz.completed);
        assertEquals("Question 2", shownQuestion().getQuestionView().getText().toString().trim());
    }

    @Test
    public void answeringTheLastQuestionCompletesTheQuiz() {
        // No looper idling follows either announce, so the model must record both answers and set
        // completed while each announce runs.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizOptionSelectedEvent", new QuizAnswerParams("quiz-1", 1, "a", "q1a")));
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizOptionSelectedEvent", new QuizAnswerParams("quiz-1", 2, "b", "q2b")));

        assertTrue(quiz.completed);
        assertEquals(2, quiz.answers.size());
        // Answers keep their arrival order, so index 1 holds question 2's q2b.
        assertEquals("q2b", quiz.answers.get(1).message);
    }

    @Test
    public void answersForAnotherQuizAreIgnored() {
        // The quiz id quiz-2 differs from the bound quiz's quiz-1, so nothing may be recorded.
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("QuizOptionSelectedEvent", new QuizAnswerParams("quiz-2", 1, "a", "q1a")));

        assertTrue(quiz.answers.isEmpty());
    }
}
