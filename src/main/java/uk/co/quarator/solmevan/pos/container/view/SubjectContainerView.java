/*
 * Shows a subject card with an image and title for a programme of study and posts a
 * SubjectClickedEvent on click. onFinishInflate has ButterKnife fill the three annotated fields,
 * which bind relies on. bind then picks the image, chooses the title and routes clicks on the
 * inner container to onClick.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.images.ImageResolver;
import uk.co.quarator.solmevan.pos.events.SubjectClickedEvent;
import uk.co.quarator.solmevan.pos.container.view.model.SubjectItem;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.EventBus;

public class SubjectContainerView extends LinearLayout
    implements View.OnClickListener, ContainerView<SubjectItem> {

    /**
     * Package-visible so the matching ViewBinder in this package can assign them.
     */
    @Bind(R.id.subject_container) ViewGroup subjectContainer;
    @Bind(R.id.subject_title) TextView subjectTitle;
    @Bind(R.id.subject_placeholder) ImageView placeholder;
    private SubjectItem item;

    public SubjectContainerView(Context context) {
        super(context);
    }

    public SubjectContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubjectContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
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

    @Override
    public void unbind() {
        // onClick reads item, so clicks rely on a bound item.
        item = null;
    }

    @Override
    public void bind(SubjectItem item) {
        this.item = item;
        // The drawable name is built from the subject id, so id 12 gives "dashboard_12", and it is
        // resolved together with dashboard_generic.
        placeholder.setImageResource(ImageResolver.resolveDrawable(
            "dashboard_"+this.item.getProgrammeOfStudy().getSubject().getId(),
            getContext(),
            R.drawable.dashboard_generic)
        );
        String altTitle = item.getProgrammeOfStudy().getAlternativeTitle();
        // The alternative title wins unless it is null or empty, in which case the plain title is
        // shown.
        subjectTitle.setText(altTitle == null || altTitle.isEmpty() ? item.getProgrammeOfStudy().getTitle() : altTitle);
        subjectContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        EventBus.getInstance().post(SubjectClickedEvent.create(item.getProgrammeOfStudy()));
    }
}
