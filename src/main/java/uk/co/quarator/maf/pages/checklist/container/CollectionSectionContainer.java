/*
 * Container for a checklist section heading. After inflation it finds the title view and the
 * divider. bind hides the divider at index 0 and shows it otherwise, then passes the section view
 * model to the application-wide binder. For example, index 0 has no line above it, while index 3
 * shows one.
 */
package uk.co.quarator.maf.pages.checklist.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.R;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.pages.checklist.component.CollectionSectionComponentView;

public class CollectionSectionContainer extends LinearLayout implements ContainerView<CollectionSectionContainerViewModel> {

    public static final String CARD_TYPE = "collection_section_Card";

    private CollectionSectionComponentView sectionTitleView;
    private View sectionDividerView;

    public CollectionSectionContainer(Context context) {
        this(context, null);
    }

    public CollectionSectionContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectionSectionContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        sectionTitleView = (CollectionSectionComponentView) this.findViewById(R.id.sectionTitle);
        // If the layout lacks collection_divider, this is null and bind throws.
        sectionDividerView = this.findViewById(R.id.collection_divider);
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * Both branches set the visibility, so a container bound again with a different index never
     * keeps its earlier divider state.
     */
    @Override
    public void bind(CollectionSectionContainerViewModel viewModel) {
        // The first section has no divider above it
        sectionDividerView.setVisibility(viewModel.getContainerIndex() == 0 ? GONE : VISIBLE);
        MAFApplicationEnvironment.getInstance().bindComponentView(sectionTitleView, viewModel.getSectionTitleViewModel());
    }

    @Override
    public void unbind() {
    }
}
