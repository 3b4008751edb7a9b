/*
 * Registers the deck's card view factories on a fresh registry by type number and checks that
 * looking a type up by the name a deck's JSON uses builds the expected card view class. The lookup
 * walks the registry's known types and compares names, as the deck pager does. Further tests check
 * that the glossary card comes with its binding's views set, and how SolmevanContainerViewType
 * handles type numbers out of range.
 */
package app.container2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.co.quarator.maf.containers.AndroidContainerViewFactory;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewFactoryRegistry;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.container.view.EndDeckContainerView;
import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView;
import uk.co.quarator.solmevan.deck.container.view.InfographicContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizEndDetailsContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizEndResultContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizQuestionContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuizStartContainerView;
import uk.co.quarator.solmevan.deck.container.view.QuoteSolmevanContainerView;
import uk.co.quarator.solmevan.deck.container.view.StartDeckContainerView;
import uk.co.quarator.solmevan.deck.container.view.SummaryContainerView;
import viewtypes.SolmevanContainerViewType;

/**
 * The deck's card views as the Application registers them: a container type number picks the
 * type name the content JSON uses, and that name picks the card view that is built.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContainerViewBuilderTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from an empty registry.
     */
    private final ContainerViewFactoryRegistry registry = new ContainerViewFactoryRegistry();
    private Context context;

    @Before
    public void registerDeckContainers() {
        // Card layouts inflate against the app theme, so the application context is wrapped in it.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // Factory comes first and type second here. The quiz cards are built from plain layouts,
        // the others by ContainerViewBuilder; build takes the first type whose name matches, so
        // each name needs registering once.
        registry.registerViewContainerFactory(new ContainerViewBuilder(3), new SolmevanContainerViewType(9));
        registry.registerViewContainerFactory(new ContainerViewBuilder(5), new SolmevanContainerViewType(11));
        registry.registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.quiz_start_container_view), new SolmevanContainerViewType(8));
        registry.registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.quiz_question_container), new SolmevanContainerViewType(7));
        registry.registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.quiz_end_result_container), new SolmevanContainerViewType(6));
        registry.registerViewContainerFactory(new AndroidContainerViewFactory(R.layout.quiz_end_details_container), new SolmevanContainerViewType(5));
        registry.registerViewContainerFactory(new ContainerViewBuilder(1), new SolmevanContainerViewType(2));
        registry.registerViewContainerFactory(new ContainerViewBuilder(2), new SolmevanContainerViewType(3));
        registry.registerViewContainerFactory(new ContainerViewBuilder(4), new SolmevanContainerViewType(10));
        registry.registerViewContainerFactory(new ContainerViewBuilder(0), new SolmevanContainerViewType(1));
    }

    /** Looks the type up by the name a deck's JSON gives, as the deck pager does. */
    private ContainerView build(String typeName) {
        // fail throws an AssertionError, so the return after it is never reached and an
        // unregistered name fails with that name in the message.
        for (ContainerViewType type : registry.knownViewContainerTypes()) {
            if (type.typeName.equals(typeName)) {
                return registry.createContainerView(context, type);
            }
        }
        fail("no container registered for " + typeName);
        return null;
    }

    @Test
    public void eachDeckTypeNameBuildsItsCard() {
        // getClass is compared exactly, so a subclass built for a name would fail the check.
        assertEquals(StartDeckContainerView.class, build("bbc-solmevan-start").getClass());
        assertEquals(EndDeckContainerView.class, build("bbc-solmevan-end").getClass());
        assertEquals(QuoteSolmevanContainerView.class, build("bbc-solmevan-quote").getClass());
        assertEquals(SummaryContainerView.class, build("bbc-solmevan-summary").getClass());
        assertEquals(InfographicContainerView.class, build("bbc-solmevan-infographic").getClass());
        assertEquals(QuizStartContainerView.class, build("QuizStart").getClass());
        assertEquals(QuizQuestionContainerView.class, build("QuizQuestion").getClass());
        assertEquals(QuizEndResultContainerView.class, build("QuizEndResult").getClass());
        assertEquals(QuizEndDetailsContainerView.class, build("QuizEndDetails").getClass());
    }

    @Test
    public void glossaryCardComesWithItsViewsBound() {
        // The cast fails the test unless the glossary name builds a GlossaryContainerView.
        GlossaryContainerView glossary = (GlossaryContainerView) build("bbc-solmevan-glossary");
        assertNotNull(glossary.getNonNullBinding().headline);
        // The reveal button moves the card to its back, the hide button back to its face.
        assertSame(glossary.findViewById(R.id.reveal_button), glossary.getNonNullBinding().nextButton);
        // assertSame requires the binding's fields to be the very views found in the card, not
        // other instances.
        assertSame(glossary.findViewById(R.id.back_container), glossary.getNonNullBinding().frontLayout);
    }

    @Test
    public void unknownTypeNumbersFallBackToTheAudioType() {
        // 0 gives the audio name and 12 the video name, while 13 and -1 both compare equal to 0's
        // type; equality is by type value, not by instance.
        assertEquals("bbc-solmevan-audio", new SolmevanContainerViewType(0).typeName);
        assertEquals(new SolmevanContainerViewType(0), new SolmevanContainerViewType(13));
        assertEquals(new SolmevanContainerViewType(-1), new SolmevanContainerViewType(0));
        assertEquals("bbc-solmevan-video", new SolmevanContainerViewType(12).typeName);
    }
}
