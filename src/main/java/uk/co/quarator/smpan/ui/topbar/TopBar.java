/*
 * Top bar view that inflates the smp_top_bar layout into itself and lets callers remove its
 * primary or secondary title.
 */
package uk.co.quarator.smpan.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import header.TopBarView;

import uk.co.quarator.maf.R;

public final class TopBar extends RelativeLayout implements TopBarView {

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before any hide call, since setViewGone looks the titles up in this inflated
        // content.
        LayoutInflater.from(getContext()).inflate(R.layout.smp_top_bar, this);
    }

    private void setViewGone(int viewId) {
        // GONE takes the title out of layout, so neighbouring views can use its space.
        findViewById(viewId).setVisibility(GONE);
    }

    public final void hideSecondaryTitle() {
        setViewGone(R.id.smp_secondary_title);
    }

    public final void hidePrimaryTitle() {
        setViewGone(R.id.smp_primary_title);
    }
}
