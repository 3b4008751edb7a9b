/*
 * Static helpers that scan a view group's direct children for visible margin-settable views. One
 * picks the last bottom-settable child and the other collects every top-settable child in layout
 * order.
 */
package uk.co.quarator.maf.containers;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uk.co.quarator.maf.TopMarginSettable;
import uk.co.quarator.maf.view.BottomMarginSettable;

public class MarginSettablesGetter {

    public static BottomMarginSettable getLastBottomMarginSettableFromViewGroup(ViewGroup viewGroup) {
        // Walks backwards from the last child, so the first match is the last visible one. Returns
        // null when no child qualifies, which includes an empty group.
        for (int childIndex = viewGroup.getChildCount() - 1; childIndex >= 0; childIndex--) {
            View childView = viewGroup.getChildAt(childIndex);
            if (childView.getVisibility() == View.VISIBLE && childView instanceof BottomMarginSettable) {
                return (BottomMarginSettable) childView;
            }
        }

        return null;
    }

    public static List<TopMarginSettable> getTopMarginSettablesFromViewGroup(ViewGroup viewGroup) {
        List<TopMarginSettable> topMarginSettables = new ArrayList<>();
        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
            View childView = viewGroup.getChildAt(childIndex);
            // Children that are INVISIBLE or GONE are left out, as are visible children that do
            // not implement the interface. The list keeps layout order and is empty when nothing
            // qualifies.
            if (childView.getVisibility() == View.VISIBLE && childView instanceof TopMarginSettable) {
                topMarginSettables.add((TopMarginSettable) childView);
            }
        }
        return topMarginSettables;
    }
}
