/*
 * Holds one DataSynchroniser as its filter, with no other state.
 */
package app.dashboard.saved;

public final class SubjectFilterHolder {
  public final DataSynchroniser filter;

  public SubjectFilterHolder(DataSynchroniser filter) {
    this.filter = filter;
  }
}
