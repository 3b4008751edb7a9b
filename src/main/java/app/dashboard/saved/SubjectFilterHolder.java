package app.dashboard.saved;

public final class SubjectFilterHolder {
  public final SavedContentFilter filter;

  /**
   * The filter is kept as given; null is not rejected.
   */
  public SubjectFilterHolder(SavedContentFilter filter) {
    this.filter = filter;
  }
}
