/*
 * Three shared SelectionState instances with no fields, one each for the all, revision and
 * flashcard options.
 */
package app.dashboard.saved;

public final class DefaultSubjectOption extends SelectionState {
  public static final DefaultSubjectOption allOption = new DefaultSubjectOption();
  public static final DefaultSubjectOption revisionOption = new DefaultSubjectOption();
  public static final DefaultSubjectOption flashcardOption= new DefaultSubjectOption();
}
