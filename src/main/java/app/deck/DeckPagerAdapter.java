/*
 * Supplies the deck pager's pages from a ContainerPageViewModel. Each page is a ScrollView around
 * a container view made for the container's type and bound to that container. Pages are tagged
 * with their position, which ScrollToTopConsumer uses to find one, and stateful pages get back the
 * saved layout state stored under their position. DeckFragment replaces pageModel and layoutStates
 * directly when the model changes.
 */
package app.deck;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;
import uk.co.quarator.solmevan.R;
import uk.co.quarator.solmevan.view.CardView;
import uk.co.quarator.maf.MAFApplicationEnvironment;
import uk.co.quarator.maf.containers.ContainerView;
import uk.co.quarator.maf.containers.ContainerViewType;
import uk.co.quarator.maf.view.ContainerPageViewModel;
import app.container.StatefulFrameLayout;

public final class DeckPagerAdapter extends PagerAdapter {

    public ContainerPageViewModel pageModel;
    public List<ContainerViewType> viewTypes;
    /**
     * Saved states keyed by page position, or null when nothing was saved.
     */
    public SparseArray layoutStates;

    public DeckPagerAdapter(
            final ContainerPageViewModel model,
            final List<ContainerViewType> viewTypes,
            final SparseArray layoutStates
    ) {
        this.pageModel = model;
        this.viewTypes = viewTypes;
        this.layoutStates = layoutStates;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object containerObject) {
        final View containerView;

        ScrollView scrollContainer = (ScrollView) containerObject;
        View viewContained = scrollContainer.getChildAt(0);

        if(viewContained instanceof ContainerView) {
            containerView = viewContained;
        } else {
            CardView card = (CardView) viewContained;
            containerView = card.getChildAt(0);
        }

        if (containerView instanceof ContainerView) {
            ((ContainerView) containerView).unbind();
        }
        container.removeView((View) containerObject);
    }

    @Override
    public int getCount() {
        return pageModel.getContainerCount();
    }

    @Override
    public float getPageWidth(final int position) {
        // The first page takes 95% of the pager width, leaving part of the next card in view;
        // every other page uses the default width.
        if (position == 0)
            return 0.95f;

        return super.getPageWidth(position);
    }

    @Override
    public int getItemPosition(final Object containerObject) {
        for (int x = 0; x < pageModel.getContainerCount(); x++) {
            if (containerObject == pageModel.getContainer(x)) {
                return x;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        ScrollView scrollView = null;
        final String elementType = pageModel.getContainer(position).getContainerType();

        for (final ContainerViewType type : viewTypes) {
            if (elementType.equals(type.typeName)) {
                final ContainerView cv = MAFApplicationEnvironment.getInstance().createContainerViewForType(container.getContext(), type);
                cv.bind(pageModel.getContainer(position));
                scrollView = new ScrollView(container.getContext());
                container.addView(scrollView);
                scrollView.addView(cv.getView());
                scrollView.setVerticalScrollBarEnabled(false);
                scrollView.setVerticalFadingEdgeEnabled(false);
                scrollView.setTag(R.id.tag_pager_view_position, position);
                // The plain tag is the one ScrollToTopConsumer matches with findViewWithTag; the
                // keyed tag above stores the same position.
                scrollView.setTag(position);
                scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);

                // Start and end pages are hidden from accessibility together with their contents.
                if (elementType.equals("bbc-solmevan-start") || elementType.equals("bbc-solmevan-end"))
                    scrollView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

                final boolean fillViewport = container.getResources().getBoolean(uk.co.quarator.maf.R.bool.fill_viewport);
                scrollView.setFillViewport(fillViewport);

                if (cv.getView() instanceof StatefulFrameLayout) {
                    final StatefulFrameLayout statefulFrameLayout = (StatefulFrameLayout) cv.getView();
                    // The view id becomes the page position, so the saved state is looked up by
                    // position.
                    statefulFrameLayout.setId(position);
                    if (layoutStates!=null)
                        statefulFrameLayout.onRestoreInstanceState((Bundle) layoutStates.get(statefulFrameLayout.getId()));
                }
                break;
            }
        }
        return scrollView;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
}
