package app.dashboard.saved;

/**
 * The Saved tab filter's query code for each SubjectMode, by ordinal: 1 all saved items, 2 study
 * guides (REVISION), 3 decks (FLASHCARDS).
 */
public abstract class SubjectModeMapping {
  public static final int[] switchMap = {1, 2, 3};
}
