/*
 * Adds a white 16dp band under each list item whose preceding container starts with a section
 * header in state 1. getItemOffsets reserves the space below such an item and onDraw paints the
 * band into it, both deciding through isCollapsedHeaderAt on the item's adapter position against
 * the presenter's page view model.
 */
package app.menu5;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.quarator.maf.containers.menucontainer.MenuItemContainerViewModel;
import uk.co.quarator.maf.view.viewmodel.menu.MenuSectionHeaderComponentViewModel;

public final class SectionHeaderDecoration extends RecyclerView.ItemDecoration {

    public final MenuFragment presenter;
    public final int dividerHeight;

    /**
     * The divider converts 16dp to pixels rounded to nearest: density 2.0 gives 32.5, truncated to
     * 32; density 1.5 gives 24.5, truncated to 24.
     */
    public SectionHeaderDecoration(MenuFragment presenter) {
        super();
        this.presenter = presenter;

        // set the space between the programme title and subject support cards
        dividerHeight = (int) ((presenter.getResources().getDisplayMetrics().density * 16.0f) + 0.5f);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        if(this.isCollapsedHeaderAt(recyclerView.getChildAdapterPosition(view))) {
            rect.bottom = this.dividerHeight;
        }

    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        // The band spans the list's content width between its left and right padding, from the
        // child's bottom down by dividerHeight.
        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingRight = recyclerView.getWidth() - recyclerView.getPaddingRight();
        int childCount = recyclerView.getChildCount();

        for(int index = 0; index < childCount; ++index) {
            View child = recyclerView.getChildAt(index);
            if(this.isCollapsedHeaderAt(recyclerView.getChildAdapterPosition(child))) {
                int top = child.getBottom();
                int bottom = top + this.dividerHeight;
                ColorDrawable divider = new ColorDrawable(Color.WHITE);
                divider.setBounds(paddingLeft, top, paddingRight, bottom);
                divider.draw(canvas);
            }
        }

    }

    /**
     * Looks at the container one before position: -1 (no adapter position), 0 (nothing before it),
     * an empty container and a first component that is not a section header all give false; only a
     * header whose getState is 1 gives true.
     */
    public final boolean isCollapsedHeaderAt(int position) {
        boolean collapsed = false;
        if(position != -1) {
            if(position == 0) {
                return false;
            } else {
                MenuItemContainerViewModel container = (MenuItemContainerViewModel) presenter.pageViewModel.getContainer(position - 1);
                if(container.getComponentCount() == 0) {
                    return false;
                } else {
                    if(container.getComponent(0) instanceof MenuSectionHeaderComponentViewModel) {
                        if(((MenuSectionHeaderComponentViewModel) container.getComponent(0)).getState() == 1) {
                            collapsed = true;
                        }

                        return collapsed;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
    }
}
