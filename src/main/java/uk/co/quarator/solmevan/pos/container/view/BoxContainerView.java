/*
 * Displays a ContainerItem's title inside a clickable box and turns clicks into events on the
 * shared EventBus. onFinishInflate looks up the label and inner container, so it must run before
 * bind, which fills them from the item and routes clicks on the inner container to onClick.
 * onClick switches on the item's type string and acts only for "topicView", publishing a
 * TopicSelectedEvent; other types do nothing.
 */
package uk.co.quarator.solmevan.pos.container.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.pos.events.TopicSelectedEvent;
import uk.co.quarator.solmevan.pos.container.view.model.ContainerItem;
import uk.co.quarator.solmevan.pos.container.view.model.TopicItem;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.EventBus;

public class BoxContainerView extends LinearLayout implements View.OnClickListener, ContainerView<ContainerItem> {

    private TextView label;
    private ViewGroup container;
    /**
     * Set by bind and cleared by unbind; onClick reads it, so clicks rely on an item being bound.
     */
    private ContainerItem item;

    public BoxContainerView(Context context) {
        super(context);
    }

    public BoxContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        label = (TextView) findViewById(R.id.box_label);
        container = (ViewGroup) findViewById(R.id.box_container);
        container.setClickable(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void unbind() {
        item = null;
    }

    @Override
    public void bind(ContainerItem item) {
        this.item = item;
        container.setTag(this.item.getType());
        label.setText(this.item.getTitle());

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (item.getType()) {
            case "topicView":
                // Items of type "topicView" must be TopicItem instances, or this cast throws
                // ClassCastException.
                openTopic((TopicItem) item);
            break;
        }
    }

    private void openTopic(TopicItem item) {
        EventBus.getInstance().post(TopicSelectedEvent.create(item.getId(), item.getTitle(), item.getPageTitle(), item.getParentId(), item.getProgrammeOfStudy(), item.getParentTitle()));
    }
}
