package app.dashboard.saved;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/**
 * The differ's item callback of the list adapter's kind 3: entries of one class stand for the same
 * item, and equal entries have the same contents (diff.DiffItem).
 */
public final class SpacingItem extends DiffUtil.ItemCallback<Object> {
  /**
   * Fixed at construction and never validated here.
   */
  public final int viewType;
  public SpacingItem(int viewType) {
    this.viewType = viewType;
  }

  @Override
  public boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
    return oldItem.getClass() == newItem.getClass();
  }

  @Override
  public boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
    return oldItem.equals(newItem);
  }
}
