/*
 * A two-sided flip card: a face side and an optional back side, each with an image, a headline and
 * an attribution paragraph. onFinishInflate looks up the child views and wires the reveal and hide
 * buttons. bind fills both sides from an InfographicContainerModel through the MAF environment,
 * and flip animates between two side containers. The inherited selectedIndex, under key
 * FLIP_STATE, records the side, and refresh reapplies it. bind relies on onFinishInflate having
 * run, since it uses the looked-up views.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.InfographicContainerModel;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;


import app.viewmodel2.ContainerViewModel2;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.components.HeadlineComponentView;
import uk.co.quarator.maf.components.ParagraphComponentView;
import uk.co.quarator.maf.components.binders.ImageComponentViewBinder;
import uk.co.quarator.maf.view.ContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.ComponentViewModel;

import app.container.ContainerState;
import app.container.StatefulContainer;
import app.container.InfographicClickListener;
import app.container.InfographicAnimationListener;
import app.container.ContainerAnimatorListener;

@SuppressLint("ParcelCreator")
public class InfographicContainerView extends StatefulContainer {

    public InfographicContainerModel infographicModel;
    public ViewGroup faceContainer, backContainer;
    public HeadlineComponentView faceHeadline, backHeadline;
    public ImageComponentViewBinder.ImageComponentView faceImage, backImage;
    public ParagraphComponentView attributionFaceView, attributionBackView;
    public Button revealButton, hideButton;
    /**
     * Bottom padding of the face attribution as inflated, kept so bind can restore it after the
     * no-back padding was applied.
     */
    private int attributionFaceBottomPadding;

    public InfographicContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with selectedIndex 1. refresh turns that value into a side through
        // ContainerState.ordinal.
        this.key = "FLIP_STATE";
        this.selectedIndex = 1;
    }

    @Override public final void onFinishInflate() {
        super.onFinishInflate();
        faceContainer = findViewById(R.id.face_container);
        backContainer = findViewById(R.id.back_container);
        faceHeadline = findViewById(R.id.infographic_face_headline);
        backHeadline = findViewById(R.id.infographic_back_headline);
        faceImage = findViewById(R.id.infographic_face_image);
        backImage = findViewById(R.id.infographic_back_image);
        attributionFaceView = findViewById(R.id.attribution_face_component_view);
        attributionBackView = findViewById(R.id.attribution_back_component_view);
        // Captured here, before any bind changes the padding, so the inflated value survives later
        // binds.
        attributionFaceBottomPadding = attributionFaceView.getPaddingBottom();
        revealButton = findViewById(R.id.reveal_button);
        // The two listeners differ only in the number passed: 0 for reveal, 1 for hide.
        revealButton.setOnClickListener(new InfographicClickListener(this, 0));
        hideButton = findViewById(R.id.hide_button);
        hideButton.setOnClickListener(new InfographicClickListener(this, 1));
    }


    /**
     * Picks the animator pair from the visibility of to. If to is GONE, the left-in and left-out
     * pair plays with an InfographicAnimationListener. Otherwise the right-out and right-in pair
     * plays with a ContainerAnimatorListener, which is given from, to and the number 2. Both pairs
     * run together for 600 ms with accelerate-decelerate easing.
     */
    public final void flip(ViewGroup to, ViewGroup from) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator flipRightOut = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_right_out);
        ObjectAnimator flipRightIn = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_right_in);
        ObjectAnimator flipLeftIn = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_left_in);
        ObjectAnimator flipLeftOut = (ObjectAnimator) AnimatorInflater.loadAnimator(getContext(), R.animator.flip_left_out);

        // Example: right after bind the back is GONE. flip(backContainer, faceContainer) then
        // animates the back in from the left and the face out.
        if (to.getVisibility() == View.GONE) {
            flipLeftIn.setTarget(to);
            flipLeftOut.setTarget(from);
            set.addListener(new InfographicAnimationListener(this, to, from));
            set.playTogether(flipLeftIn, flipLeftOut);
        } else {
            // In this branch to gets the out animator and from gets the in animator.
            flipRightOut.setTarget(to);
            flipRightIn.setTarget(from);
            set.addListener(new ContainerAnimatorListener(this, from, to, 2));
            set.playTogether(flipRightOut, flipRightIn);
        }
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(600L);
        set.start();
    }

    // Shows the side that matches the saved flip state
    @Override public final void refresh() {
        // Only results 0 (face) and 1 (back) change anything; there is no default case. Each case
        // swaps only when the wanted side is GONE, so refresh on a card already showing that side
        // does nothing.
        switch (ContainerState.ordinal(selectedIndex)) {
            case 0:
                if (faceContainer.getVisibility() == View.GONE) {
                    backContainer.setVisibility(View.GONE);
                    faceContainer.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (backContainer.getVisibility() == View.GONE) {
                    backContainer.setVisibility(View.VISIBLE);
                    faceContainer.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public final void bind(ContainerViewModel model) {
        // Any other model type throws ClassCastException here.
        InfographicContainerModel myModel = (InfographicContainerModel) model;
        // Every bind starts with the back hidden; the face's visibility is not changed here.
        backContainer.setVisibility(View.GONE);
        infographicModel = myModel;
        // face must be a ContainerViewModel2. Image and headline are bound only when the face has
        // a child of that type; otherwise this call leaves that view unbound.
        ContainerViewModel2 faceContainerModel = (ContainerViewModel2) infographicModel.face;
        ComponentViewModel componentViewModel = faceContainerModel.findChildByType("image");
        if (componentViewModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(faceImage, componentViewModel);
        }
        componentViewModel = faceContainerModel.findChildByType("headline");
        if (componentViewModel != null) {
            MAFApplicationEnvironment.getInstance().bindComponentView(faceHeadline, componentViewModel);
        }
        MAFApplicationEnvironment.getInstance().bindComponentView(attributionFaceView, infographicModel.attribution);
        // With no back, the reveal button is hidden and the face attribution gets the dimen bottom
        // padding. With a back, the saved inflated padding is put back, so a view rebound from one
        // case to the other ends with the right padding.
        if (infographicModel.back == null) {
            revealButton.setVisibility(View.GONE);
            attributionFaceView.setPadding(
                attributionFaceView.getPaddingLeft(),
                attributionFaceView.getPaddingTop(),
                attributionFaceView.getPaddingRight(),
                getContext().getResources().getDimensionPixelSize(R.dimen.attribution_face_infographic_bottom_padding));
        } else {
            revealButton.setVisibility(View.VISIBLE);
            attributionFaceView.setPadding(
                attributionFaceView.getPaddingLeft(),
                attributionFaceView.getPaddingTop(),
                attributionFaceView.getPaddingRight(),
                attributionFaceBottomPadding);
            // The back must also be a ContainerViewModel2, and the same attribution model is bound
            // on both sides.
            ContainerViewModel2 backContainerViewModel = (ContainerViewModel2) infographicModel.back;
            componentViewModel = backContainerViewModel.findChildByType("image");
            if (componentViewModel != null) {
                MAFApplicationEnvironment.getInstance().bindComponentView(backImage, componentViewModel);
            }
            componentViewModel = backContainerViewModel.findChildByType("headline");
            if (componentViewModel != null) {
                MAFApplicationEnvironment.getInstance().bindComponentView(backHeadline, componentViewModel);
            }
            MAFApplicationEnvironment.getInstance().bindComponentView(attributionBackView, infographicModel.attribution);
        }
        MAFApplicationEnvironment.getInstance().bindComponentView(attributionFaceView, infographicModel.attribution);
    }

    @Override
    public final void unbind() {
        // Unbinds all six component views, including the back ones even when bind skipped them
        // because back was null.
        MAFApplicationEnvironment.getInstance().unbindComponentView(faceImage);
        MAFApplicationEnvironment.getInstance().unbindComponentView(faceHeadline);
        MAFApplicationEnvironment.getInstance().unbindComponentView(backImage);
        MAFApplicationEnvironment.getInstance().unbindComponentView(backHeadline);
        MAFApplicationEnvironment.getInstance().unbindComponentView(attributionFaceView);
        MAFApplicationEnvironment.getInstance().unbindComponentView(attributionBackView);
    }

    @Override
    public View getView() {
        return this;
    }
}
