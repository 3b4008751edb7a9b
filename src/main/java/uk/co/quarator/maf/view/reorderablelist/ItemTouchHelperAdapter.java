/*
 * Lets the touch callback hand a dragged row's move, by adapter position, to the list's adapter.
 */
package uk.co.quarator.maf.view.reorderablelist;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
