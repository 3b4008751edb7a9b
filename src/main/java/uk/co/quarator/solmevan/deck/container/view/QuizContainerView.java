/*
 * A card that hosts one quiz and swaps in a child container view for its current stage: the start
 * screen, a question, the end result or the end details. bind registers seven quiz consumers on
 * the shared MAFEventBus, clears the layout and picks the stage from the QuizContainerModel flags.
 * unbind removes the same consumers. Child views are created through the MAF environment after
 * their type name is looked up among the container types captured at construction. The consumers
 * and the FlashcardContainer are created once per view and reused across binds, so bind and unbind
 * should be called in pairs.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.QuizContainerModel;
import containers.QuizEndModel;
import containers.QuizResultModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.core.FlashcardContainer;

import app.push.TaskRunner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ripple.RippleView;

import adapters.QuizAdapter;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.view.CardView;
import uk.co.quarator.maf.ComponentViewModelFactoryRegistry;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.BrandAdapter;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.eventbus.MAFEventBus;
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodelfactories.ImageComponentViewModelFactory;

import app.components.ReferencingViewModelFactory;
import app.components.TextViewModelFactory;

import app.container.QuizAnimationListener;
import app.container.QuizResetConsumer;
import app.container.QuizAnswerConsumer;
import app.container.QuizFeedbackConsumer;
import app.container.QuizRestartConsumer;
import app.container.QuizDetailsConsumer;
import app.container.DetailAddConsumer;
import app.container.DetailRemoveConsumer;
import app.container.StartAgainClickListener;

public class QuizContainerView extends CardView implements ContainerView {

    /**
     * Index passed to QuizAdapter.adapt for both end views.
     */
    public static final int defaultIndex = 0;
    /**
     * Filled once in the constructor from the environment's known types. Types registered later
     * are not seen by findContainerType.
     */
    public final ArrayList<ContainerViewType> containerTypes = new ArrayList<>();
    /**
     * Replaced on bind by the model's openDetailIndices list itself, so changes through either
     * reference are shared.
     */
    public ArrayList answers = new ArrayList<>();
    public QuizContainerModel viewModel;
    public ViewGroup quizContainerLayout;
    /**
     * A FlashcardContainer built from the local factory registry and passed as the first argument
     * to each QuizAdapter.adapt call.
     */
    public final FlashcardContainer quizAdapter;

    public final QuizResetConsumer startQuizListener;
    public final QuizAnswerConsumer optionSelectedListener;
    public final QuizFeedbackConsumer showDetailsListener;
    public final QuizRestartConsumer startAgainListener;
    public final QuizDetailsConsumer receivedResponseListener;
    public final DetailAddConsumer expandDetailsListener;
    public final DetailRemoveConsumer collapseDetailsListener;

    public QuizContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // A private registry maps the component type names image, question, paragraph and bullet
        // to view-model factories. The bullet factory is given this same registry.
        ComponentViewModelFactoryRegistry factoryRegistry = new ComponentViewModelFactoryRegistry();
        factoryRegistry.registerViewModelFactory(new ImageComponentViewModelFactory(), "image");
        factoryRegistry.registerViewModelFactory(new TextViewModelFactory(), "question");
        factoryRegistry.registerViewModelFactory(new TextViewModelFactory(), "paragraph");
        factoryRegistry.registerViewModelFactory(new ReferencingViewModelFactory(factoryRegistry), "bullet");

        quizAdapter = new FlashcardContainer(factoryRegistry,getContext().getString(R.string.deck_share_brand_url),
                "deck", getContext().getString(R.string.deck_share_text), "flashcarddeck","FIXXXXMEEEEE");
        // clear then addAll copies the environment's known container types as they are at
        // construction time.
        containerTypes.clear();
        containerTypes.addAll(MAFApplicationEnvironment.getInstance().containerViewFactoryKnownContainerTypes());
        // Each consumer gets this view and stays in a final field, so unbind passes the exact
        // instance that bind registered.
        startQuizListener = new QuizResetConsumer(this);
        optionSelectedListener = new QuizAnswerConsumer(this);
        showDetailsListener = new QuizFeedbackConsumer(this);
        startAgainListener = new QuizRestartConsumer(this);
        receivedResponseListener = new QuizDetailsConsumer(this);
        expandDetailsListener = new DetailAddConsumer(this);
        collapseDetailsListener = new DetailRemoveConsumer(this);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        quizContainerLayout = findViewById(R.id.quiz_container_layout);
    }


    /**
     * Adds a full-size RippleView in the core purple colour on top of the current stage. It then
     * posts a TaskRunner with this view, the new card, the listener and 16 to the card's queue, so
     * the task runs on the UI thread on a later pass, once the card is attached.
     */
    public final void addCard(QuizAnimationListener listener) {
        final RippleView nextCard = new RippleView(getContext());
        nextCard.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        nextCard.setRippleColor(ContextCompat.getColor(getContext(), R.color.solmevan_core_purple));
        quizContainerLayout.addView(nextCard);
        nextCard.post(new TaskRunner(this, nextCard, listener, 16));
    }

    /**
     * Creates the QuizEndDetails container, adapts the quiz JSON into a QuizEndModel, binds its
     * details to the container's detailsList, wires the start-again button and adds the container
     * to the layout.
     */
    public final void showQuizEndDetails() {
        BrandAdapter brandAdapter = new BrandAdapter();
        try {
            ContainerViewType containerType = findContainerType("QuizEndDetails");
            QuizEndDetailsContainerView containerView = (QuizEndDetailsContainerView)
                    MAFApplicationEnvironment.getInstance().createContainerViewForType(getContext(), containerType);

            // The local quizAdapter and viewModel shadow the fields, which are reached below
            // through this. It is built from the quiz id and the shared list of open detail
            // indices.
            QuizAdapter quizAdapter = new QuizAdapter(viewModel.quizId, answers);
            // Reads details.data.quiz. If details has no data object, optJSONObject returns null
            // and the chained call throws NullPointerException, which the JSONException catch does
            // not handle.
            ContainerViewModel viewModel = quizAdapter.adapt(this.quizAdapter, this.viewModel.details.optJSONObject("data")
                    .optJSONObject("quiz"), "QuizEndResult", brandAdapter.brandForId("app_default"), defaultIndex);

            // The result is cast to QuizEndModel; any other returned type throws
            // ClassCastException.
            QuizEndModel endModel = (QuizEndModel) viewModel;
            MAFApplicationEnvironment.getInstance().bindComponentView(containerView.detailsList, endModel.details);
            containerView.startAgainButton.setOnClickListener(new StartAgainClickListener(endModel));
            quizContainerLayout.addView(containerView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void bind(ContainerViewModel model) {
        // A model that is not a QuizContainerModel throws ClassCastException before any consumer
        // is registered.
        viewModel = (QuizContainerModel) model;
        // Registers on the shared bus instance. A second bind without unbind calls register again
        // with the same consumer objects.
        MAFEventBus.getInstance().register("StartQuizEvent", startQuizListener);
        MAFEventBus.getInstance().register("QuizOptionSelectedEvent", optionSelectedListener);
        MAFEventBus.getInstance().register("QuizShowDetailsEvent", showDetailsListener);
        MAFEventBus.getInstance().register("QuizStartAgainEvent", startAgainListener);
        MAFEventBus.getInstance().register("QuizReceivedResponseEvent", receivedResponseListener);
        MAFEventBus.getInstance().register("QuizCollapseDetailsEvent", collapseDetailsListener);
        MAFEventBus.getInstance().register("QuizExpandDetailsEvent", expandDetailsListener);
        // Takes the model's list of open detail rows itself, not a copy.
        answers = viewModel.openDetailIndices;
        // Removes the previous stage first, so only the child container added below is shown.
        quizContainerLayout.removeAllViews();
        // Flags are checked in priority order: showingDetails, then completed, then
        // questionInProgress, and with none set the start screen shows. Example: completed true
        // and showingDetails false shows the end result.
        if (viewModel.showingDetails) {
            showQuizEndDetails();
        } else if (viewModel.completed) {
            showQuizEndResult();
        } else if (viewModel.questionInProgress) {
            showQuestion(viewModel);
        } else {
            showQuizStart();
        }
    }

    public final void showQuizEndResult() {
        // Announces a quiz-results load stat each time the result view is shown, including on a
        // rebind.
        UserActionStatWithMetadataEvent.event("load", "quiz-results",
                viewModel.statsMetadata).announce();
        BrandAdapter brandAdapter = new BrandAdapter();
        try {
            ContainerViewType containerType = findContainerType("QuizEndResult");
            QuizEndResultContainerView containerView = (QuizEndResultContainerView)
                    MAFApplicationEnvironment.getInstance().createContainerViewForType(getContext(), containerType);

            // Unlike the details view, this adapter is built from the answers, quiz id and
            // details, and adapt gets an empty JSONObject.
            QuizAdapter quizAdapter = new QuizAdapter(viewModel.answers, viewModel.quizId, viewModel.details);
            ContainerViewModel viewModel = quizAdapter.adapt(this.quizAdapter, new JSONObject(), "QuizEndResult",
            brandAdapter.brandForId("app_default"), defaultIndex);

            containerView.bind((QuizResultModel) viewModel);
            quizContainerLayout.addView(containerView);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void showQuestion(QuizContainerModel quizModel) {
        ContainerViewType containerType = findContainerType("QuizQuestion");
        QuizQuestionContainerView containerView = (QuizQuestionContainerView) MAFApplicationEnvironment.getInstance()
                .createContainerViewForType(getContext(), containerType);

        // The shown question is the one after the last answer: with 2 answers recorded,
        // questions.get(2), the third question, appears. It requires fewer answers than questions;
        // with equal counts get throws IndexOutOfBoundsException.
        int index = viewModel.answers.size();
        containerView.bind(quizModel.questions.get(index));
        quizContainerLayout.addView(containerView);
        // After the view is added, the question text is sent to accessibility services as an
        // announcement.
        quizContainerLayout.announceForAccessibility(containerView.getQuestionView().getText());
    }

    public final void showQuizStart() {
        // Clearing the flag means a later bind also lands on the start screen, unless completed or
        // showingDetails is set.
        viewModel.questionInProgress = false;
        ContainerViewType containerType = findContainerType("QuizStart");
        QuizStartContainerView containerView = (QuizStartContainerView) MAFApplicationEnvironment.getInstance()
                .createContainerViewForType(getContext(), containerType);
        containerView.bind(viewModel.startModel);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The start view fills the quiz layout and is anchored to its top.
        containerParams.gravity = Gravity.TOP;
        containerView.setLayoutParams(containerParams);
        quizContainerLayout.addView(containerView);
        UserActionStatWithMetadataEvent.event("load", "quiz-start",
                viewModel.statsMetadata).announce();
    }

    /**
     * Linear, case-insensitive search in which the first match wins, so "quizstart" finds a type
     * named QuizStart. No match throws IllegalStateException rather than returning null.
     */
    public final ContainerViewType findContainerType(String typeName) {
        for (int i = 0; i < containerTypes.size(); i++) {
            ContainerViewType containerType = containerTypes.get(i);
            if (containerType.typeName.equalsIgnoreCase(typeName)) {
                return containerType;
            }
        }
        throw new IllegalStateException("Attempting to display a container of type "
                + typeName + " which has no registered ContainerViewFactory");
    }

    @Override
    public final void unbind() {
        // Unregisters the same seven instances under the names used in bind. Stage views already
        // added stay in the layout.
        MAFEventBus.getInstance().unregister("StartQuizEvent", startQuizListener);
        MAFEventBus.getInstance().unregister("QuizOptionSelectedEvent", optionSelectedListener);
        MAFEventBus.getInstance().unregister("QuizShowDetailsEvent", showDetailsListener);
        MAFEventBus.getInstance().unregister("QuizStartAgainEvent", startAgainListener);
        MAFEventBus.getInstance().unregister("QuizReceivedResponseEvent", receivedResponseListener);
        MAFEventBus.getInstance().unregister("QuizCollapseDetailsEvent", collapseDetailsListener);
        MAFEventBus.getInstance().unregister("QuizExpandDetailsEvent", expandDetailsListener);
    }

    @Override
    public View getView() {
        return this;
    }
}
