/*
 * Drives drag-to-reorder for a RecyclerView by turning ItemTouchHelper events into calls on an
 * ItemTouchHelperAdapter and on rows that implement ItemTouchHelperViewHolder. Drags begin only on
 * request, and each accepted move between rows of the same view type goes to the adapter before
 * onMoved scrolls to keep the target visible. While a row is dragged, onChildDraw lifts it above
 * its siblings and stores its old elevation in a view tag. clearView later restores that elevation
 * along with translation and alpha. chooseDropTarget replaces the default target choice with edge
 * and half-height rules.
 */
package uk.co.quarator.maf.view.reorderablelist;

import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.quarator.maf.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Opacity that clearView restores after onChildDraw has faded a swiped row.
     */
    public static final float ALPHA_FULL = 1.0F;
    /**
     * Receives every accepted move; set once in the constructor and never replaced.
     */
    private final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * Long press never starts a drag here, so a drag begins only when ItemTouchHelper.startDrag is
     * called for a view holder.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Grid items drag in all four directions. Other layouts drag up and down and swipe to
        // start and end.
        return lm instanceof GridLayoutManager
                ? makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0)
                : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    /**
     * Refuses a move between rows of different view types, so each type reorders only among its
     * own kind; for same-type rows the adapter gets both adapter positions, and ItemTouchHelper
     * then calls onMoved.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        } else {
            this.mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
    }

    /**
     * Runs after a move is accepted and keeps the target row on screen.
     */
    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        View itemView = viewHolder.itemView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grid lists take this branch too; only
        // other layout managers fall through to the edge checks below.
        if (layoutManager instanceof LinearLayoutManager) {
            // Scroll so that the dropped item stays in place relative to its target
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            View sourceView = viewHolder.itemView;
            View targetView = target.itemView;
            // LinearLayoutManager's own drop handling: it scrolls so the dropped item keeps its
            // place relative to the target, in normal and reversed layouts alike.
            manager.prepareForDrop(sourceView, targetView, x, y);
        } else {
            // If the target's decorated edge touches or passes the padded edge of the list,
            // scrolling to toPos brings it into view; with 16 px left padding, a target whose
            // decorated left is 10 triggers the scroll.
            if (layoutManager.canScrollHorizontally()) {
                if (layoutManager.getDecoratedLeft(target.itemView) <= recyclerView.getPaddingLeft()) {
                    recyclerView.scrollToPosition(toPos);
                }

                if (layoutManager.getDecoratedRight(target.itemView) >= recyclerView.getWidth() - recyclerView.getPaddingRight()) {
                    recyclerView.scrollToPosition(toPos);
                }
            }

            // Same test on the vertical axis, against the top and bottom padding.
            if (layoutManager.canScrollVertically()) {
                if (layoutManager.getDecoratedTop(target.itemView) <= recyclerView.getPaddingTop()) {
                    recyclerView.scrollToPosition(toPos);
                }

                if (layoutManager.getDecoratedBottom(target.itemView) >= recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
                    recyclerView.scrollToPosition(toPos);
                }
            }
        }

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag or swipe reaches the holder; the return to idle is handled in
        // clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Object originalElevation = itemView.getTag(R.id.item_touch_helper_previous_elevation);
        // The instanceof test also skips a null tag, so a row that was never lifted keeps its
        // current elevation.
        if (originalElevation instanceof Float) {
            ViewCompat.setElevation(itemView, (Float) originalElevation);
        }

        // Clearing the tag lets the next drag record a fresh original elevation in onChildDraw.
        itemView.setTag(R.id.item_touch_helper_previous_elevation, null);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        viewHolder.itemView.setAlpha(ALPHA_FULL);
        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            ItemTouchHelperViewHolder itemViewHolder = (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Alpha falls with horizontal distance, so dX = 150 on a 300 px wide
        // item gives 0.5.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            View itemView = viewHolder.itemView;
            // The null-tag check limits the lift to the first active frame of a drag, so the saved
            // value is the row's own elevation and not one raised on an earlier frame.
            if (isCurrentlyActive && itemView.getTag(R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = ViewCompat.getElevation(itemView);
                // Raise the dragged item above all its siblings
                int childCount = recyclerView.getChildCount();
                // Starting at 0 means a row among unelevated siblings is lifted to 1; with
                // siblings at 0, 2 and 4 it gets 5.
                float max = 0.0F;

                for (int i = 0; i < childCount; ++i) {
                    View child = recyclerView.getChildAt(i);
                    if (child != itemView) {
                        float elevation = ViewCompat.getElevation(child);
                        if (elevation > max) {
                            max = elevation;
                        }
                    }
                }

                ViewCompat.setElevation(itemView, max + 1.0F);
                // clearView reads this tag to put the original elevation back.
                itemView.setTag(R.id.item_touch_helper_previous_elevation, originalElevation);
            }

            // Translation follows the drag on every frame, including frames after release while
            // ItemTouchHelper animates the row back.
            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }

    }

    /**
     * Returns the candidate the dragged row has passed most, or null if none qualifies. curX and
     * curY are the row's current left and top, so dx and dy give the drag direction relative to
     * its laid-out position. Horizontally a target counts once the row's leading edge has passed
     * the target's far edge; vertically it counts once the leading edge is more than 51% of the
     * target's height into it.
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        RecyclerView.ViewHolder winner = null;
        // A qualifying target always scores at least 1, so -1 lets the first one win; later
        // targets must score strictly higher, so ties keep the earlier target.
        int winnerScore = -1;
        int dx = curX - selected.itemView.getLeft();
        int dy = curY - selected.itemView.getTop();
        int targetsSize = dropTargets.size();

        for (int i = 0; i < targetsSize; ++i) {
            RecyclerView.ViewHolder target = dropTargets.get(i);
            int absLeft;
            // Moving right: a 100 px row laid out at left 0 and now at curX 150 has right 250; a
            // target spanning 100 to 200 gives 200 - 250 = -50 and lies right of the row's
            // laid-out right edge of 100, so it scores 50.
            if (dx > 0) {
                absLeft = target.itemView.getRight() - right;
                if (absLeft < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    absLeft = Math.abs(absLeft);
                    if (absLeft > winnerScore) {
                        winnerScore = absLeft;
                        winner = target;
                    }
                }
            }

            // Moving left: the target must start left of the row's laid-out left, and the row's
            // current left must already be past the target's left.
            if (dx < 0) {
                absLeft = target.itemView.getLeft() - curX;
                if (absLeft > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    absLeft = Math.abs(absLeft);
                    if (absLeft > winnerScore) {
                        winnerScore = absLeft;
                        winner = target;
                    }
                }
            }

            // Moving up: for a target with top 100 and height 100, curY 140 gives 100 - 140 + 49 =
            // 9 and qualifies; at curY 150 the value is -1 and it does not.
            if (dy < 0) {
                absLeft = (int) ((double) (target.itemView.getTop() - curY) + (double) target.itemView.getHeight() * 0.49D);
                if (absLeft > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    absLeft = Math.abs(absLeft);
                    if (absLeft > winnerScore) {
                        winnerScore = absLeft;
                        winner = target;
                    }
                }
            }

            // Moving down mirrors the upward test: a 100 px row at curY 160 has bottom 260, and a
            // target from 200 to 300 gives 300 - 260 - 49 = -9, which scores 9.
            if (dy > 0) {
                absLeft = (int) ((double) (target.itemView.getBottom() - bottom) - (double) target.itemView.getHeight() * 0.49D);
                if (absLeft < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    absLeft = Math.abs(absLeft);
                    if (absLeft > winnerScore) {
                        winnerScore = absLeft;
                        winner = target;
                    }
                }
            }
        }

        return winner;
    }
}
