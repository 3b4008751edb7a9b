/*
 * Drives the flip animation between two infographic faces. At the start it announces
 * ScrollToTopEvent with the card's position, disables both buttons and shows the incoming face. At
 * the end it re-enables the buttons, hides the outgoing face and stores 1 in selectedIndex.
 */
package app.container;

import android.animation.Animator;
import android.view.ViewGroup;

import quiz.params.QuizPositionParams;
import uk.co.quarator.solmevan.deck.container.view.InfographicContainerView;
import uk.co.quarator.maf.eventbus.MAFEventBus;

public final class InfographicAnimationListener implements Animator.AnimatorListener {
    public final InfographicContainerView container;
    public final ViewGroup showView;
    public final ViewGroup hideView;

    public InfographicAnimationListener(InfographicContainerView container, ViewGroup showView, ViewGroup hideView) {
        this.container = container;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        container.revealButton.setEnabled(true);
        container.hideButton.setEnabled(true);
        // 8 is View.GONE, so the outgoing face also stops taking layout space.
        hideView.setVisibility(8);
        container.selectedIndex = 1;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        MAFEventBus.getInstance().announce(new MAFEventBus.Event("ScrollToTopEvent", new QuizPositionParams(container.infographicModel.position)));
        // The buttons stay disabled until onAnimationEnd, so a click during the animation cannot
        // start a second flip.
        container.revealButton.setEnabled(false);
        container.hideButton.setEnabled(false);
        // 0 is View.VISIBLE; the incoming face has to be visible while it animates in.
        showView.setVisibility(0);
    }
}
