/*
 * Section heading view for the checklist that adds nothing to BaseSectionView except returning
 * itself as the component's Android view. The setText method that the section binder calls comes
 * from BaseSectionView.
 */
package uk.co.quarator.maf.pages.checklist.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import widget.BaseSectionView;

import uk.co.quarator.maf.components.ComponentView;

public class CollectionSectionComponentView extends BaseSectionView implements ComponentView {

    public CollectionSectionComponentView(Context context) {
        this(context, null);
    }

    public CollectionSectionComponentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionSectionComponentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

}
