package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a lesson article's promo cell (layout article_cell_promo): its image, the text block
 * with title, spacer and description, and the selection area that takes the tap.
 */
public final class PromoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView description;
    public final ImageView image;
    public final FrameLayout selectionArea;
    public final LinearLayout text;
    public final Space textSpace;
    public final TextView title;

    public PromoBinding(ConstraintLayout rootView, TextView description, ImageView image, FrameLayout selectionArea,
                        LinearLayout text, Space textSpace, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.image = image;
        this.selectionArea = selectionArea;
        this.text = text;
        this.textSpace = textSpace;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
