package obnovo;

public final class FilterSelection {
  public final SubjectFilterSelection filter;

  /**
   * The selection is kept as given; null is not rejected.
   */
  public FilterSelection(SubjectFilterSelection filter) {
    this.filter = filter;
  }
}
