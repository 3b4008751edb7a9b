/*
 * Shows a labelled option with a selection icon and publishes an ExamSelectedEvent when an exam
 * option is clicked. onFinishInflate finds the views and makes this whole view its own click
 * listener, once, on the outer view rather than the inner container. bind then sets the label and
 * icon from the item. Within this class the icon's selected state changes only in bind, so a click
 * leaves it as it is until the item is rebound.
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
import uk.co.quarator.solmevan.pos.events.ExamSelectedEvent;
import uk.co.quarator.solmevan.pos.container.view.model.ExamSelectionItem;
import uk.co.quarator.solmevan.pos.container.view.model.SingleSelectionItem;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.EventBus;

public class SingleSelectionContainerView extends LinearLayout implements View.OnClickListener, ContainerView<SingleSelectionItem> {

    private TextView label;
    private ImageView icon;
    private ViewGroup container;
    private SingleSelectionItem item;

    public SingleSelectionContainerView(Context context) {
        super(context);
    }

    public SingleSelectionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleSelectionContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        label = (TextView) findViewById(R.id.single_selection_label);
        icon = (ImageView) findViewById(R.id.single_selection_icon);
        container = (ViewGroup) findViewById(R.id.single_selection_container);

        setOnClickListener(this);
    }

    @Override
    public void bind(SingleSelectionItem item) {
        this.item = item;
        // The type goes on the inner container's tag even though the click listener sits on the
        // outer view.
        container.setTag(this.item.getType());
        label.setText(this.item.getLabel());

        if (this.item.isSelected()) {
            icon.setSelected(true);
        } else {
            icon.setSelected(false);
        }
    }

    @Override
    public void onClick(View v){
        // Only "exam" does anything; any other type falls into the empty default.
        switch (item.getType()) {
            case "exam":
                sendExamSelection();
                break;
            default:
                break;
        }
    }

    private void sendExamSelection() {
        // Items typed "exam" must be ExamSelectionItem instances, or this cast throws
        // ClassCastException.
        ExamSelectionItem examItem = (ExamSelectionItem) item;
        EventBus.getInstance().post(ExamSelectedEvent.create(examItem.getExamId(), examItem.getExamTitle()));
    }
}
