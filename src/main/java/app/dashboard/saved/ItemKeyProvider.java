package app.dashboard.saved;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.g_2;
import androidx.recyclerview.widget.i2_2;

import app.deck.ExamItemViewHolder;

import i4.p_2;

import app.model2.YourContent;

public final class ItemKeyProvider extends p_2 {
  // 0: AddedItemViewHolder, otherwise ExamItemViewHolder.
  public final int kind;
  public final i2_2 holder;

  public ItemKeyProvider(i2_2 holder, int kind) {
    this.kind = kind;
    this.holder = holder;
  }

  @Override
  public final int a() {
    // Any kind other than 0 casts the holder to ExamItemViewHolder; a holder of the other type
    // throws ClassCastException.
    switch (kind) {
      case 0:
        return ((AddedItemViewHolder) this.holder).getAdapterPosition();
      default:
        return ((ExamItemViewHolder) this.holder).getAdapterPosition();
    }
  }

  @Nullable
  @Override
  public final Object b() {
    switch (kind) {
      case 0: {
        AddedItemViewHolder holder = (AddedItemViewHolder) this.holder;
        g_2 lst = (g_2) holder.adapter.b;
        // getAdapterPosition returns -1 for a holder no longer bound to the adapter, so this
        // lookup needs a bound holder.
        return ((YourContent)lst.f.get(holder.getAdapterPosition())).id;
      }
      default: {
        ExamItemViewHolder holder = (ExamItemViewHolder) this.holder;
        // Exam items are keyed by their adapter position, so their keys shift when items move.
        return Long.valueOf(holder.getAdapterPosition());
      }
    }
  }
}
