package app.dashboard.saved;

// Left out of the build: the Saved tab role (kind 0) of app.dashboard.saved.ItemKeyProvider, as the
// first commit has it (imports and class header included). It needs AddedItemViewHolder and its
// AddedItemsAdapter, which are not in the build yet. To bring the role in, move its cases back into
// ItemKeyProvider.java and mend them there.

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

  public final int getPosition() {
    switch (kind) {
      case 0:
        return ((AddedItemViewHolder) this.holder).getAdapterPosition();
    }
  }

  public final Object getSelectionKey() {
    switch (kind) {
      case 0: {
        AddedItemViewHolder holder = (AddedItemViewHolder) this.holder;
        // getAdapterPosition returns -1 for a holder no longer bound to the adapter, so this
        // lookup needs a bound holder.
        return ((YourContent) holder.adapter.getCurrentList().get(holder.getAdapterPosition())).id;
      }
    }
  }
}
