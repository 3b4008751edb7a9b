package quizview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.viewmodel2.ItemViewModel;
import app.viewmodel2.NamedViewModel;
import app.viewmodel2.ViewModelEntry;
import uk.co.quarator.maf.components.ContainerMetadata;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.OptionsComponentView;

/**
 * A quiz question's options, bound as the deck shows them: tapping one reports the quiz, the
 * question number and the tapped option's key and value, once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptionsComponentViewBinderTest {
    private final List<Map<String, Object>> answers = new ArrayList<>();
    private final MAFEventBus.Consumer consumer = event -> answers.add(event.payload);

    @After
    public void unregister() {
        MAFEventBus.getInstance().unregister("QuizOptionSelectedEvent", consumer);
    }

    private static ViewModelEntry option(String key, String value) {
        ViewModelEntry entry = new ViewModelEntry();
        entry.key = key;
        entry.label = value;
        entry.viewModel = new NamedViewModel("paragraph", "Option " + key, null, ContainerMetadata.DEFAULT);
        return entry;
    }

    @Test
    public void tappingAnOptionAnswersTheQuestion() {
        MAFEventBus.getInstance().register("QuizOptionSelectedEvent", consumer);
        // Question 2 of quiz "quiz-7", as the options factory builds it.
        ItemViewModel options = new ItemViewModel("options", null, ContainerMetadata.DEFAULT, "quiz-7", 2);
        options.children.add(option("a", "first"));
        options.children.add(option("b", "second"));
        OptionsComponentView view = (OptionsComponentView) View.inflate(RuntimeEnvironment.getApplication(), R.layout.options_view, null);

        new OptionsComponentViewBinder().bind(view, options);

        // A separator before the first option and one after each: separator, a, separator, b, ...
        ViewGroup second = (ViewGroup) view.getChildAt(3);
        assertEquals("B", ((TextView) second.findViewById(R.id.option_quiz_key)).getText().toString());
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertEquals("quiz-7", answers.get(0).get("QuizId"));
        assertEquals(2, answers.get(0).get("QuizQuestionNumber"));
        assertEquals("b", answers.get(0).get("QuizQuestionKeyOption"));
        assertEquals("second", answers.get(0).get("QuizQuestionValueOption"));
        // The tapped option stops taking taps, so the question is answered once.
        assertFalse(second.isEnabled());
        assertFalse(second.isClickable());
    }
}
