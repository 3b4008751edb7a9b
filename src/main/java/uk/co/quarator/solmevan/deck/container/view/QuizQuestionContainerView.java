/*
 * Shows one quiz question: a numbered label plus an options component and a question component.
 * Each component is bound and unbound through the framework environment from the model's component
 * view models. Children are found once after inflation, and bind and unbind rely on that having
 * happened.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.QuizQuestionModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.OptionsComponentView;
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.containers.ContainerView;

public class QuizQuestionContainerView extends LinearLayout implements ContainerView<QuizQuestionModel> {

    public TextView questionNumberLabel;
    public OptionsComponentView optionsView;
    public ParagraphReferenceComponentView questionView;

    public QuizQuestionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(QuizQuestionModel viewModel) {
        // Fills the label from questionNumber and totalQuestions; for example, 3 and 10 give the
        // question_x_of_y_android string with those two numbers formatted in.
        questionNumberLabel.setText(getContext().getString(R.string.question_x_of_y_android, viewModel.questionNumber, viewModel.totalQuestions));
        MAFApplicationEnvironment.getInstance().bindComponentView(optionsView, viewModel.optionsComponent);
        MAFApplicationEnvironment.getInstance().bindComponentView(questionView, viewModel.questionComponent);
    }

    @Override
    public void unbind() {
        // Both components bound in bind are released here, keeping bind and unbind paired.
        MAFApplicationEnvironment.getInstance().unbindComponentView(optionsView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(questionView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        questionNumberLabel = (TextView) findViewById(R.id.question_number_out_of_label);
        optionsView = (OptionsComponentView) findViewById(R.id.question_container_options);
        questionView = (ParagraphReferenceComponentView) findViewById(R.id.question_container_question);
    }

    /**
     * Gives callers the question component found in onFinishInflate.
     */
    public ParagraphReferenceComponentView getQuestionView() {
        return questionView;
    }
}
