/*
 * Shows one checklist row made of a title and a status icon. Once inflation finishes it looks up
 * its image and text children. Callers then set the title and switch the icon between a plus and a
 * tick, and each icon carries its own spoken description.
 */
package uk.co.quarator.maf.pages.checklist.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.quarator.maf.R;
import uk.co.quarator.maf.components.ComponentView;

public class CollectionItemComponentView extends FrameLayout implements ComponentView {

    private ImageView imageView;
    private TextView textView;

    public CollectionItemComponentView(Context context) {
        this(context, null);
    }

    public CollectionItemComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionItemComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * The children are looked up here rather than in the constructors because they exist only
     * after inflation. Calling setText, getText, enableItem or disableItem before this runs hits
     * null fields and throws NullPointerException.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(R.id.collection_status);
        textView = (TextView) findViewById(R.id.collection_title);
    }

    public void setText(String text) {
        this.textView.setText(text);
    }

    public void disableItem() {
        imageView.setImageResource(R.drawable.ic_plus);
        imageView.setContentDescription(getResources().getString(R.string.collection_item_disabled_vo));
    }

    public void enableItem() {
        imageView.setImageResource(R.drawable.ic_tick);
        imageView.setContentDescription(getResources().getString(R.string.collection_item_enabled_vo));
    }

    /**
     * This converts the displayed CharSequence into a plain String.
     */
    public String getText() {
        return textView.getText().toString();
    }
}
