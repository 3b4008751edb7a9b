/*
 * Start card of a deck. It shows no model data, and on inflation it starts a fade-in-translation
 * animation on its start swipe text view.
 */
package uk.co.quarator.solmevan.deck.container.view;

import containers.StartDeckModel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.view.ContainerViewModel;

public class StartDeckContainerView extends LinearLayout implements ContainerView {

    public StartDeckContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bind(ContainerViewModel viewModel) {
        final StartDeckModel startDeckModel = (StartDeckModel) viewModel;
    }

    @Override
    public void unbind() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // The animation runs once, when the layout is inflated, not on each bind, so a reused view
        // does not replay it.
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_translation);
        findViewById(R.id.start_swipe_textview).startAnimation(hyperspaceJumpAnimation);
    }
}
