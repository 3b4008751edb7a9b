package quizview;

import android.view.View;
import android.widget.ImageView;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import quiz.params.DetailIndexEventParams;
import quiz.params.DetailIndexParams;

import uk.co.quarator.maf.eventbus.MAFEventBus;

/**
 * Expands and collapses each detail question upon clicking.
 */
public final class ExpandClickListener implements View.OnClickListener {
    public final ExpandableRelativeLayout layout;
    public final ImageView arrow;
    public final int position;

    public ExpandClickListener(ExpandableRelativeLayout layout, ImageView arrow, int position) {
        this.layout = layout;
        this.arrow = arrow;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Whether the row is expanded decides the animation (collapse or expand), the arrow angle
        // and the event sent.
        if (layout.isExpanded()) {
            // collapse unless an animation is already running
            layout.collapse();
            // The arrow turns and the event is announced even when no layout animation starts, so
            // they follow every click.
            arrow.animate().rotation(90).setDuration(200).start();
            // Collapse sends DetailIndexParams while expand sends DetailIndexEventParams, both
            // with the row index from the binder.
            MAFEventBus.getInstance().announce(new MAFEventBus.Event(
                    "QuizCollapseDetailsEvent",
                    new DetailIndexParams(position)));
        } else {
            // expand unless an animation is already running
            layout.expand();
            arrow.animate().rotation(270).setDuration(200).start();
            MAFEventBus.getInstance().announce(new MAFEventBus.Event(
                    "QuizExpandDetailsEvent",
                    new DetailIndexEventParams(position)));
        }
    }
}
