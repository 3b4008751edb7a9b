/*
 * Hooks a row holder implements to react when a drag starts and when it ends.
 */
package uk.co.quarator.maf.view.reorderablelist;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();

    void onItemClear();
}
