/*
 * Animator listener that locks a container's navigation buttons while a transition runs. On start
 * it disables two buttons and makes showView visible. On end it re-enables them and removes
 * hideView from layout. The level picks the container type: 0 and 1 treat it as a
 * GlossaryContainerView with previous/next buttons, and any other value as an
 * InfographicContainerView with reveal/hide buttons.
 */
package app.container

import android.animation.Animator
import android.view.View
import android.view.ViewGroup
import uk.co.quarator.solmevan.deck.container.view.GlossaryContainerView
import uk.co.quarator.solmevan.deck.container.view.InfographicContainerView

/**
 * The constructor takes a StatefulContainer, but the casts below need it to also be the view class
 * matching the level, or the animation callbacks throw ClassCastException.
 */
class ContainerAnimatorListener(private val container: StatefulContainer, private val showView: ViewGroup, private val hideView: ViewGroup, private val level: Int) : Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {
        // The local copy typed as Any lets each `as` cast smart-cast the local, so the line after
        // a cast uses it as the view class without casting again.
        val container: Any = container
        when (level) {
            // Levels 0 and 1 run identical steps.
            0 -> {
                (container as GlossaryContainerView).nonNullBinding.previousButton.setEnabled(false)
                container.nonNullBinding.nextButton.setEnabled(false)
                // showView is made visible before any frame is drawn, so it is on screen while it
                // animates in.
                showView.visibility = View.VISIBLE
            }

            1 -> {
                (container as GlossaryContainerView).nonNullBinding.previousButton.setEnabled(false)
                container.nonNullBinding.nextButton.setEnabled(false)
                showView.visibility = View.VISIBLE
            }

            else -> {
                (container as InfographicContainerView).let {
                    it.revealButton.setEnabled(false)
                    it.hideButton.setEnabled(false)
                    showView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        val container: Any = container
        when (level) {
            0 -> {
                (container as GlossaryContainerView).nonNullBinding.previousButton.setEnabled(true)
                container.nonNullBinding.nextButton.setEnabled(true)
                // hideView leaves layout only after the animation finishes, so it stays visible
                // while it animates out.
                hideView.visibility = View.GONE
            }

            1 -> {
                (container as GlossaryContainerView).nonNullBinding.previousButton.setEnabled(true)
                container.nonNullBinding.nextButton.setEnabled(true)
                hideView.visibility = View.GONE
            }

            else -> {
                (container as InfographicContainerView).let {
                    it.revealButton.setEnabled(true)
                    it.hideButton.setEnabled(true)
                    hideView.visibility = View.GONE
                    // Only the infographic branch updates the flip state.
                    it.selectedIndex = 2
                }
            }
        }
    }

    /**
     * These stay empty because Android's Animator also calls onAnimationEnd after a cancel, which
     * re-enables the buttons.
     */
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }
}
