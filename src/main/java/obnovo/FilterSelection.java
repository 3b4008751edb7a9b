/*
 * Holds the ObnoVoIndexFragment given at construction as its filter.
 */
package obnovo;

public final class FilterSelection {
  public final ObnoVoIndexFragment filter;

  public FilterSelection(ObnoVoIndexFragment filter) {
    this.filter = filter;
  }
}
