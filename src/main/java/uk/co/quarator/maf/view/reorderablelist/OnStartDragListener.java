/*
 * Callback through which a row asks for a drag of its holder to begin.
 */
package uk.co.quarator.maf.view.reorderablelist;

import androidx.recyclerview.widget.RecyclerView;

public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
