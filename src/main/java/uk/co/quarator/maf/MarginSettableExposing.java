package uk.co.quarator.maf;

import java.util.List;

import uk.co.quarator.maf.view.BottomMarginSettable;

/**
 * Provides you with access to a RecyclerView's TopMarginSettables,
 * and BottomMarginSettables, specifically the leftmost/
 * topmost ones, and the rightmost/bottommost ones
 */
public interface MarginSettableExposing {

    /**
     * Returns a list that contains all the TopMarginSettables
     * belonging to the left-most items, and the top-most items
     *
     * @return List of TopMarginSettables
     */
    List<TopMarginSettable> getVisibleTopMarginSettables();

    /**
     * Returns the BottomMarginSettable of the right-most
     * item and the bottom-most items
     *
     * @return BottomMarginSettable
     */
    BottomMarginSettable getLastVisibleBottomMarginSettable();
}
