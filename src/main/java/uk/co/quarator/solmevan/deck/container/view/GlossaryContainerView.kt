/*
 * Shows a card with two layouts, backLayout and frontLayout, and turns between them with an
 * animated flip. bind fills the headline and paragraph panes from the model and wires the two
 * buttons. flip animates the change and records the new face in selectedIndex, which refresh turns
 * back into layout visibility. announceReveal reports the action using the model saved by bind.
 * setBinding must run before bind, refresh, flip or unbind, and again after unbind, which drops
 * the binding.
 */
package uk.co.quarator.solmevan.deck.container.view

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.container.ContainerAnimatorListener
import app.container.GlossaryClickListener
import app.container.ContainerState
import app.container.StatefulContainer
import kotlinx.android.extensions.LayoutContainer
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.deck.component.view.ParagraphReferenceComponentView
import uk.co.quarator.solmevan.view.FlippableLayout
import uk.co.quarator.maf.MAFApplicationEnvironment
import uk.co.quarator.maf.components.ParagraphComponentView
import uk.co.quarator.maf.stats.UserActionStatWithMetadataEvent
import uk.co.quarator.maf.view.ContainerViewModel
import app.viewmodel2.ContainerViewModel2
import containers.InfographicContainerModel
import views.GlossaryViews

/*
 * Glossary card that flips between its two faces.
 */
class GlossaryContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : StatefulContainer(context, attrs, 0), LayoutContainer {
    /**
     * Returns the view itself, so layout lookups search this card's own children.
     */
    override val containerView: View?
        get() = this

    override fun getView(): View = this

    /**
     * Set only by bind; announceReveal dereferences it with !!, so a tap before bind throws.
     */
    private var viewModel: InfographicContainerModel? = null
    private var binding: GlossaryViews? = null

    /**
     * Throws if setBinding has not been called yet, or once unbind has set binding back to null.
     */
    val nonNullBinding: GlossaryViews get() = binding!!

    init {
        // key and selectedIndex come from StatefulContainer; the card starts in the back-face
        // state, which is the first branch of refresh.
        key = "FLIP_STATE"
        selectedIndex = ContainerState.BACK_FACE_VISIBLE
        // Raises the view's camera distance tenfold, which lessens the perspective distortion of
        // rotations drawn on this view.
        cameraDistance *= 10f
    }

    fun setBinding(binding: GlossaryViews) {
        this.binding = binding
    }

    /**
     * The casts throw ClassCastException if the model, its face or its back is of another type.
     */
    override fun bind(model: ContainerViewModel) {
        (model as InfographicContainerModel).also { glossaryContainerViewModel ->
            nonNullBinding.frontLayout.visibility = View.GONE
            // The headline comes from the face model and the paragraph from the back model; a
            // child that findChildByType does not find is skipped, leaving that view unbound.
            viewModel = glossaryContainerViewModel
            (glossaryContainerViewModel.face as ContainerViewModel2).findChildByType(
                "headline"
            )?.let {
                (MAFApplicationEnvironment.getInstance().bindComponentView(
                    nonNullBinding.headline, it
                ))
            }
            (glossaryContainerViewModel.back as ContainerViewModel2)
                .findChildByType("paragraph")?.let {
                    MAFApplicationEnvironment.getInstance().bindComponentView(
                        nonNullBinding.bottomPane.root as ParagraphReferenceComponentView, it
                    )
                }
            // The same attribution model feeds both the right and the left pane.
            MAFApplicationEnvironment.getInstance().bindComponentView(
                nonNullBinding.rightPane.root as ParagraphComponentView,
                glossaryContainerViewModel.attribution
            )
            MAFApplicationEnvironment.getInstance().bindComponentView(
                nonNullBinding.leftPane.root as ParagraphComponentView,
                glossaryContainerViewModel.attribution
            )

            // Both buttons flip the same pair; flip picks the direction from backLayout's
            // visibility, so only the reported action differs (reveal_button reveals, hide_button
            // hides).
            nonNullBinding.nextButton.setOnClickListener(GlossaryClickListener(this, 0))
            nonNullBinding.previousButton.setOnClickListener(GlossaryClickListener(this, 1))
        }
    }

    /**
     * Only the two known states change visibility; any other selectedIndex leaves both layouts as
     * they are.
     */
    override fun refresh() {
        when (selectedIndex) {
            ContainerState.BACK_FACE_VISIBLE -> {
                nonNullBinding.backLayout.visibility = View.VISIBLE
                nonNullBinding.frontLayout.visibility = View.GONE
            }
            ContainerState.FRONT_FACE_VISIBLE -> {
                nonNullBinding.backLayout.visibility = View.GONE
                nonNullBinding.frontLayout.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    /**
     * For example, reveal = true sends action "reveal" with label "reveal_cta", and false sends
     * "hide" with "hide_cta".
     */
    fun announceReveal(reveal: Boolean) {
        val action = if (reveal) "reveal"
                     else "hide"

        val label = if (reveal) "reveal_cta"
                    else "hide_cta"

        UserActionStatWithMetadataEvent.event(
            action, label,
            viewModel!!.statsMetadata
        ).announce()
    }

    /**
     * The direction comes from visibleView's visibility. With backLayout GONE, the left pair
     * animates and the state becomes BACK_FACE_VISIBLE; otherwise, say backLayout VISIBLE,
     * rightOut targets backLayout, rightIn targets frontLayout, and the state becomes
     * FRONT_FACE_VISIBLE.
     */
    fun flip(visibleView: FlippableLayout, hiddenView: FlippableLayout) {
        AnimatorSet().also { animation ->
            val rightOut = AnimatorInflater.loadAnimator(context, R.animator.flip_right_out) as ObjectAnimator
            val rightIn = AnimatorInflater.loadAnimator(context, R.animator.flip_right_in) as ObjectAnimator

            val leftIn = AnimatorInflater.loadAnimator(context, R.animator.flip_left_in) as ObjectAnimator
            val leftOut = AnimatorInflater.loadAnimator(context, R.animator.flip_left_out) as ObjectAnimator

            // All four animators are inflated on every call, but each branch uses only two of
            // them.
            when (visibleView.visibility) {
                View.GONE -> {
                    leftIn.target = visibleView
                    leftOut.target = hiddenView
                    // The two branches pass the view pair to the listener in opposite order and
                    // with a different last argument.
                    animation.addListener(
                        ContainerAnimatorListener(
                            this, visibleView, hiddenView, 0
                        )
                    )
                    animation.playTogether(leftIn, leftOut)
                    // selectedIndex changes as soon as the animation is set up, not when it ends,
                    // so a refresh during the flip already shows the new face.
                    selectedIndex = ContainerState.BACK_FACE_VISIBLE
                }
                else -> {
                    rightOut.target = visibleView
                    rightIn.target = hiddenView
                    animation.addListener(
                        ContainerAnimatorListener(
                            this, hiddenView, visibleView, 1
                        )
                    )
                    animation.playTogether(rightOut, rightIn)
                    selectedIndex = ContainerState.FRONT_FACE_VISIBLE
                }
            }
            // Setting these on the AnimatorSet applies them to both child animators, so every flip
            // lasts 600 ms whatever the animator resources say.
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = 600
            animation.start()
        }
    }

    companion object {
        /** The reveal button's tap: turns the card to its answer and reports a reveal. */
        @JvmStatic
        fun onRevealClick(container: GlossaryContainerView) {
            container.flip(container.nonNullBinding.backLayout, container.nonNullBinding.frontLayout)
            container.announceReveal(true)
        }

        /** The hide button's tap: turns the card back and reports a hide. */
        @JvmStatic
        fun onHideClick(container: GlossaryContainerView) {
            container.flip(container.nonNullBinding.backLayout, container.nonNullBinding.frontLayout)
            container.announceReveal(false)
        }
    }

    /**
     * Releases the same four component views that bind attached. viewModel is kept, but binding is
     * cleared, so nonNullBinding throws until setBinding is called again.
     */
    override fun unbind() {
        MAFApplicationEnvironment.getInstance().unbindComponentView(
            nonNullBinding.headline
        )
        MAFApplicationEnvironment.getInstance().unbindComponentView(
            nonNullBinding.bottomPane.root as ParagraphReferenceComponentView
        )
        MAFApplicationEnvironment.getInstance().unbindComponentView(
            nonNullBinding.rightPane.root as ParagraphComponentView
        )
        MAFApplicationEnvironment.getInstance().unbindComponentView(
            nonNullBinding.leftPane.root as ParagraphComponentView
        )
        binding = null
    }
}
