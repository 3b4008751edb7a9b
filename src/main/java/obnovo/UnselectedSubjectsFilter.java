/*
 * Single shared SubjectSelectionState instance, the counterpart of SelectedSubjectsFilter.
 */
package obnovo;

public final class UnselectedSubjectsFilter extends SubjectSelectionState {
  public static final UnselectedSubjectsFilter INSTANCE = new UnselectedSubjectsFilter();
}
