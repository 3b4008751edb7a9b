package app.dashboard.saved;

import androidx.annotation.Nullable;
import androidx.recyclerview.selection.ItemDetailsLookup;
import androidx.recyclerview.widget.RecyclerView;

import app.deck.ExamItemViewHolder;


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
    // Any kind other than 0 casts the holder to ExamItemViewHolder; a holder of the other type
    // throws ClassCastException.
    switch (kind) {
      // Kind 0 (saved-item rows) is set aside in ItemKeyProviderRoles.java.
      default:
        return ((ExamItemViewHolder) this.holder).getAdapterPosition();
    }
  }

  @Nullable
  @Override
  public final Object getSelectionKey() {
    switch (kind) {
      // Kind 0 (saved-item rows) is set aside in ItemKeyProviderRoles.java.
      default: {
        ExamItemViewHolder holder = (ExamItemViewHolder) this.holder;
        // Exam items are keyed by their adapter position, so their keys shift when items move.
        return Long.valueOf(holder.getAdapterPosition());
      }
    }
  }
}
