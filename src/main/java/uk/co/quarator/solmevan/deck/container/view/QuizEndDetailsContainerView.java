/*
 * Shows the end-of-quiz details screen. After inflation it looks up a rows list and a start-again
 * button. bind passes the model's details to the framework's component binding and gives the
 * button a listener built from the same model.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.QuizEndModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.deck.component.view.QuizEndRowsComponentView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.ContainerViewModel;

import app.container.StartAgainClickListener;

public class QuizEndDetailsContainerView extends LinearLayout implements ContainerView {

    public QuizEndRowsComponentView detailsList;
    public Button startAgainButton;

    public QuizEndDetailsContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final ContainerViewModel model) {
        // The cast assumes the framework passes a QuizEndModel; any other model type throws
        // ClassCastException here.
        QuizEndModel viewModel = (QuizEndModel) model;
        MAFApplicationEnvironment.getInstance().bindComponentView(detailsList, viewModel.details);
        startAgainButton.setOnClickListener(new StartAgainClickListener(viewModel));
    }

    @Override
    public void unbind() {
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up only once, here, so bind relies on inflation having finished
        // first; until then both fields are null.
        startAgainButton = (Button) findViewById(R.id.quiz_end_start_again_button);
        detailsList = (QuizEndRowsComponentView) findViewById(R.id.quiz_end_details_list_layout);
    }

    @Override
    public View getView() {
        return this;
    }
}
