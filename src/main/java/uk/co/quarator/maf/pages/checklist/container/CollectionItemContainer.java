/*
 * Row container for one checklist item. After inflation it finds the item view and the drag handle
 * inside it. bind stores the container view model and passes its item view model to the
 * application-wide binding call. The public fields expose the item view, the drag icon and the
 * last bound model.
 */
package uk.co.quarator.maf.pages.checklist.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.pages.checklist.component.CollectionItemComponentView;

public class CollectionItemContainer extends LinearLayout implements ContainerView<CollectionItemContainerViewModel> {

    public static final String CARD_TYPE = "collection_item_Card";
    public CollectionItemComponentView itemView;

    public ImageView dragImageView;
    public CollectionItemContainerViewModel collectionItemContainerViewModel;

    public CollectionItemContainer(Context context) {
        this(context, null);
    }

    public CollectionItemContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionItemContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        itemView = (CollectionItemComponentView) findViewById(R.id.itemTitle);
        // The drag icon is searched for inside the item view, not the whole container, so it must
        // sit in that view's layout. If R.id.itemTitle is missing, itemView is null and this line
        // throws.
        dragImageView = (ImageView) itemView.findViewById(R.id.collection_drag_icon);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bind(CollectionItemContainerViewModel viewModel) {
        this.collectionItemContainerViewModel = viewModel;
        MAFApplicationEnvironment.getInstance().bindComponentView(itemView, viewModel.getItemTitleViewModel());
    }

    @Override
    public void unbind() {
    }
}
