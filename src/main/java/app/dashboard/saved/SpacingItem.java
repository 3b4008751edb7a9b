package app.dashboard.saved;

public final class SpacingItem extends androidx.recyclerview.widget.w_2 {
  /**
   * Fixed at construction and never validated here.
   */
  public final int viewType;
  public SpacingItem(int viewType) {
    this.viewType = viewType;
  }
}
