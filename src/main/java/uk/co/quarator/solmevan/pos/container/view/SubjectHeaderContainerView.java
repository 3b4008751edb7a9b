/*
 * Shows a SubjectHeaderItem's title as a header row. ButterKnife fills subjectHeaderTitle in
 * onFinishInflate, which must happen before bind sets its text; unlike the pos header, bind sets
 * no tag.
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
import uk.co.quarator.solmevan.pos.container.view.model.SubjectHeaderItem;
import uk.co.quarator.maf.containers.ContainerView;

public class SubjectHeaderContainerView extends LinearLayout
    implements ContainerView<SubjectHeaderItem> {

    /**
     * Not private, since the ViewBinder in this package writes it directly.
     */
    @Bind(R.id.subject_header_title) TextView subjectHeaderTitle;

    public SubjectHeaderContainerView(Context context) {
        super(context);
    }

    public SubjectHeaderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectHeaderContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this, this);

    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Nothing is held after bind, so there is nothing to clear.
     */
    @Override
    public void unbind() {
    }

    @Override
    public void bind(SubjectHeaderItem item) {
        subjectHeaderTitle.setText(item.getTitle());
    }
}
