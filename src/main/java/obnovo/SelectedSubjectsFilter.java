/*
 * Single shared SubjectSelectionState instance with no fields of its own.
 */
package obnovo;

public final class SelectedSubjectsFilter extends SubjectSelectionState {
  public static final SelectedSubjectsFilter INSTANCE = new SelectedSubjectsFilter();
}
