/*
 * Shows a quiz result, either from JSON already held on the model or by requesting it with the
 * model's answers. bind puts up a loading text and then takes one of two paths. fetchResults shows
 * a spinner and sends a QuizAnswersRequest whose listener gets this view and the model. Otherwise
 * showScore runs directly, and showError takes over if it throws. showScore stores the scores on
 * the model, fills the label and description, fades views in and out, then animates the score
 * ring.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.QuizResultModel;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import api.content.QuizAnswersRequest;

import api.AuthFlow;

import servicecache.ServiceRegistry;


import java.util.HashMap;

import adapters.ProgrammeAdapter;


import org.json.JSONException;
import org.json.JSONObject;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.view.imageinline.ImageInlineTextView;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.viewmodelfactories.ImageComponentViewModelFactory;

import inline.InlineReferences;
import parsing.ComponentMapParser;

import app.container.QuizResultFetchListener;
import app.container.ResultVisibilityRunnable;
import app.container.ShowDetailsClickListener;

public class QuizEndResultContainerView extends LinearLayout implements ContainerView<QuizResultModel> {

    /**
     * Progress that showError gives the ring, so a failed result shows an empty ring.
     */
    public static final int initialScore = 0;
    public ProgressBar progressBar;
    public CircularProgressBar scoreProgress;
    public TextView scoreLabel;
    public ImageInlineTextView description;
    public Button showDetailButton;
    public Button retryButton;
    public ViewGroup successLayout;
    public ViewGroup failLayout;
    public ImageView errorImage;

    public QuizEndResultContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(final QuizResultModel viewModel) {
        // The loading text is shown first in both branches; showScore later replaces it with the
        // quiz response text.
        description.setText(getContext().getString(R.string.quiz_results_loading));
        if (viewModel.resultJson == null) {
            fetchResults(viewModel);
        } else {
            try {
                showScore(viewModel, viewModel.resultJson);
            } catch (Exception e) {
                showError();
            }
        }
        // Listeners are set on every bind and replace the previous ones, so each click acts on the
        // most recently bound model.
        showDetailButton.setOnClickListener(new ShowDetailsClickListener(viewModel));
        retryButton.setOnClickListener(new ProgrammeAdapter(3, this, viewModel));
    }

    @Override
    public void unbind() {
    }

    public final void fetchResults(final QuizResultModel viewModel) {
        // Sets the loading state: the success layout is shown with only the spinner, and the
        // details button, score ring, score label, failure layout and error image are hidden.
        successLayout.setVisibility(VISIBLE);
        showDetailButton.setVisibility(GONE);
        failLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        scoreProgress.setVisibility(GONE);
        scoreLabel.setVisibility(GONE);
        errorImage.setVisibility(GONE);

        String recipeId = viewModel.quizId;
        // The Application keeps its service provider and retry schedule in ServiceRegistry's
        // statics for the code that runs after start-up.
        ServiceRegistry serviceRegistry = (ServiceRegistry) ServiceRegistry.servicesProvider;
        AuthFlow authFlow = serviceRegistry.getEinsteinService();
        int[] retryTimes = ServiceRegistry.backoffRetryMillis;
        // The request carries the quiz id, the answers collected on the model, the auth flow and
        // the retry delays; the listener receives this view and the model to handle the response.
        QuizAnswersRequest request = new QuizAnswersRequest(recipeId, viewModel.answers, authFlow, retryTimes);
        request.fetch(new QuizResultFetchListener(this, viewModel));
    }

    public final void showScore(QuizResultModel viewModel, JSONObject data) throws JSONException {
        animateViewsOut();
        // getJSONObject throws JSONException when data or data.quiz is absent, while optInt falls
        // back to 0 for a missing score. For example, {"data":{"quiz":{"score":7,"maxScore":10}}}
        // gives the label "7/10".
        JSONObject quizData = data.getJSONObject("data").getJSONObject("quiz");
        int maxScore = quizData.optInt("maxScore");
        int score = quizData.optInt("score");
        viewModel.maxScore = maxScore;
        viewModel.score = score;
        scoreLabel.setText(score + "/" + maxScore);

        ComponentViewModelFactoryRegistry factoryRegistry = new ComponentViewModelFactoryRegistry();
        factoryRegistry.registerViewModelFactory(new ImageComponentViewModelFactory(), "image");
        // The image factory registered under "image" lets the parser build image view models; the
        // resulting map becomes inline images inside the response text.
        HashMap componentMap = ComponentMapParser.parse(viewModel.brand, viewModel.statsMetadata, quizData, factoryRegistry);
        description.setTextWithInlineImages(quizData.optString("response"), InlineReferences.toInlineImages(componentMap));

        showProgressBar(viewModel, this.scoreProgress);
    }

    // The int passed to ResultVisibilityRunnable selects which visibility change it applies.
    private void animateViewsOut() {
        int animationDuration = 300;
        animateViewOut(animationDuration, progressBar, 1, 0);
        animateViewIn(animationDuration, scoreProgress, 2);
        animateViewIn(animationDuration, scoreLabel, 3);
        animateViewIn(animationDuration, successLayout, 4);
    }

    private void animateViewIn(int animationDuration, View view, int startAction) {
        view.animate().alpha(1f).setDuration(animationDuration).withStartAction(new ResultVisibilityRunnable(this, startAction)).start();
    }

    private void animateViewOut(int animationDuration, View view, int startAction, int endAction) {
        // Fades the view to transparent, with one runnable at the start and another at the end, so
        // a visibility change can follow once the view is fully faded.
        view.animate().alpha(0f).setDuration(animationDuration).withStartAction(new ResultVisibilityRunnable(this, startAction)).withEndAction(new ResultVisibilityRunnable(this, endAction)).start();
    }

    private void showProgressBar(QuizResultModel viewModel, CircularProgressBar progress) {
        // The percentage of the maximum is computed in float, so a score of 7 out of 10 gives 70f.
        // The ring animates from its current progress to that value over one second, slowing
        // toward the end.
        float score = (float) viewModel.score / (float) viewModel.maxScore * 100;
        int duration = 1000;
        ObjectAnimator animator = ObjectAnimator.ofFloat(progress, "progress", score);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    public final void showError() {
        // Alpha is set to 1 directly so the ring shows even when showScore never faded it in.
        scoreProgress.setVisibility(VISIBLE);
        scoreProgress.setProgress(initialScore);
        scoreProgress.setAlpha(1f);
        progressBar.setVisibility(GONE);
        failLayout.setVisibility(VISIBLE);
        successLayout.setVisibility(GONE);
        errorImage.setVisibility(VISIBLE);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.progressBar = (ProgressBar) findViewById(R.id.quiz_end_progress);
        this.scoreProgress = (CircularProgressBar) findViewById(R.id.quiz_end_progress_score);
        this.scoreLabel = (TextView) findViewById(R.id.quiz_end_score_label);
        this.description = (ImageInlineTextView) findViewById(R.id.quiz_end_description);
        this.showDetailButton = (Button) findViewById(R.id.quiz_end_show_detail_button);
        this.retryButton = (Button) findViewById(R.id.quiz_end_retry_button);
        this.successLayout = (ViewGroup) findViewById(R.id.quiz_end_result_success_layout);
        this.failLayout = (ViewGroup) findViewById(R.id.quiz_end_result_fail_layout);
        this.errorImage = (ImageView) findViewById(R.id.error_quiz_image);
    }

    @Override
    public View getView() {
        return this;
    }
}
