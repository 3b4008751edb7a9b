/*
 * Shows a PosHeaderItem's title as a section header. onFinishInflate has ButterKnife fill
 * posHeaderTitle from the inflated layout, and bind needs that field. bind tags the whole view
 * with the item type rather than an inner container.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.pos.container.view.model.PosHeaderItem;
import uk.co.quarator.maf.containers.ContainerView;

public class PosHeaderContainerView extends LinearLayout
    implements ContainerView<PosHeaderItem>  {

    /**
     * Left package-visible because ButterKnife's binder in this package assigns it directly.
     */
    @Bind(R.id.pos_header_title) TextView posHeaderTitle;

    public PosHeaderContainerView(Context context) {
        super(context);
    }

    public PosHeaderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosHeaderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Nothing to release, since the item isn't kept after bind.
     */
    @Override
    public void unbind() {

    }

    @Override
    public void bind(PosHeaderItem item) {
        setTag(item.getType());
        posHeaderTitle.setText(item.getTitle());
    }
}
