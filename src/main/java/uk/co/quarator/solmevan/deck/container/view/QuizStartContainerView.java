/*
 * Shows the quiz start card and turns a tap on its start button into a StartQuizEvent on the
 * framework event bus. bind fills a fixed headline, the question count and the paragraph text,
 * stores the model, and registers this view as the button's click listener. onClick then reads the
 * quiz id and stats metadata from the stored model.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.QuizStartModel;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.viewmodel2.NamedViewModel;
import textutil.CharSequences;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.events.StartQuizEvent;

public class QuizStartContainerView extends LinearLayout implements ContainerView<QuizStartModel>, View.OnClickListener {

    public HeadlineComponentView headlineView;
    public ParagraphComponentView paragraphView;
    public TextView numberOfQuestionsLabel;
    public Button startButton;
    public QuizStartModel viewModel;

    public QuizStartContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final QuizStartModel viewModel) {
        // The model is kept because onClick reads quizId and statsMetadata from it. A click before the
        // first bind would hit a null model.
        this.viewModel = viewModel;
        // The headline's text view is looked up inside the headline component and given a fixed
        // string resource, so the headline never comes from the model.
        TextView textView = (TextView) headlineView.getView().findViewById(R.id.headlineTextView);
        textView.setText(R.string.test_yourself);
        // questionCount is formatted into total_quiz_questions_android; for example, a count of 5
        // gives that string with 5 filled in.
        numberOfQuestionsLabel.setText(getContext().getString(R.string.total_quiz_questions_android, viewModel.questionCount));
        // contentViewModel is the paragraph, a NamedViewModel. Its text is parsed as HTML, then
        // trimmed of surrounding whitespace before display.
        CharSequence spanned = CharSequences.trim(Html.fromHtml(((NamedViewModel) viewModel.contentViewModel).subtype));
        paragraphView.setText(spanned);
        // Registering this view sends each click on the start button to onClick below.
        startButton.setOnClickListener(this);
    }

    @Override
    public void unbind() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.headlineView = (HeadlineComponentView) findViewById(R.id.quiz_start_container_headline);
        this.paragraphView = (ParagraphComponentView) findViewById(R.id.quiz_start_container_paragraph);
        this.numberOfQuestionsLabel = (TextView) findViewById(R.id.quiz_start_container_number_of_question);
        ImageView poster = (ImageView) findViewById(R.id.quiz_start_container_poster);
        this.startButton = (Button) findViewById(R.id.quiz_start_container_button_start);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(final View v) {
        // The event carries the quiz id and stats metadata of the last model bound. Nothing else
        // happens here, so starting the quiz is left to whoever listens for the event.
        MAFEventBus.getInstance().announce(StartQuizEvent.event(viewModel.quizId, viewModel.statsMetadata));
    }
}
