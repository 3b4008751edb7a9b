/*
 * Shows a programme of study as a selectable card whose click toggles selection and announces the
 * change on the EventBus. bind sets the title and reapplies the item's stored selection via
 * setViewSelected, so a reused view shows the state of whatever item it now holds. onClick flips
 * both the view and the item, then posts a SubjectSelectedEvent or SubjectDeselectedEvent carrying
 * the programme of study.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.pos.events.SubjectDeselectedEvent;
import uk.co.quarator.solmevan.pos.events.SubjectSelectedEvent;
import uk.co.quarator.solmevan.pos.container.view.model.PosItem;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.EventBus;

public class PosContainerView extends LinearLayout implements View.OnClickListener, ContainerView<PosItem> {

    private TextView label;
    private ViewGroup container;
    private ImageView selectIcon;
    /**
     * Source of the selection state that bind copies onto the view.
     */
    private PosItem item;

    public PosContainerView(Context context) {
        super(context);
    }

    public PosContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        label = (TextView) findViewById(R.id.item_label);
        container = (ViewGroup) findViewById(R.id.subject_card_container);
        selectIcon = (ImageView) findViewById(R.id.subject_select_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {

    }

    @Override
    public void bind(PosItem item) {
        container.setTag(item.getType());
        this.item = item;
        label.setText(this.item.getProgrammeOfStudy().getTitle());
        container.setOnClickListener(this);
        setViewSelected(this.item.isSelected());
    }

    @Override
    public void onClick(View v){
        // View and item are updated before posting, so the item already holds its new state when
        // the event goes out.
        if (item.isSelected()) {
            setViewSelected(false);
            item.setSelected(false);
            EventBus.getInstance().post(SubjectDeselectedEvent.create(item.getProgrammeOfStudy()));
        } else {
            setViewSelected(true);
            item.setSelected(true);
            EventBus.getInstance().post(SubjectSelectedEvent.create(item.getProgrammeOfStudy()));
        }

    }

    /**
     * Marks both the icon and this whole view, keeping their selected flags equal.
     */
    public void setViewSelected (boolean selected) {
        selectIcon.setSelected(selected);
        this.setSelected(selected);
    }
}
