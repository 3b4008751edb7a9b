/*
 * Gives the recycler selection library the position and key of one row. For kind 0 the holder is
 * an AddedItemViewHolder, and its key is the id of the YourContent at its adapter position in the
 * adapter's current list. For any other kind the holder is an ExamItemViewHolder, and its key is
 * its adapter position boxed as a Long, so that key changes when the row moves.
 */
package app.dashboard.saved;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import app.deck.ExamItemViewHolder;
import app.model2.YourContent;


public final class ItemKeyProvider extends ItemDetailsLookup.ItemDetails {
  // 0: AddedItemViewHolder, otherwise ExamItemViewHolder.
  public final int kind;
  public final RecyclerView.ViewHolder holder;

  public ItemKeyProvider(RecyclerView.ViewHolder holder, int kind) {
    this.kind = kind;
    this.holder = holder;
  }

  @Override
  public final int getPosition() {
    switch (kind) {
      case 0:
        return ((AddedItemViewHolder) this.holder).getAdapterPosition();
      default:
        return ((ExamItemViewHolder) this.holder).getAdapterPosition();
    }
  }

  @Nullable
  @Override
  public final Object getSelectionKey() {
    switch (kind) {
      case 0: {
        AddedItemViewHolder holder = (AddedItemViewHolder) this.holder;
        return ((YourContent) holder.getAdapter().getCurrentList().get(holder.getAdapterPosition())).getId();
      }
      default: {
        ExamItemViewHolder holder = (ExamItemViewHolder) this.holder;
        return Long.valueOf(holder.getAdapterPosition());
      }
    }
  }
}
