/*
 * Subject modes for the saved list: all, revision and flashcards.
 */
package app.dashboard.saved;

public enum SubjectMode {
  ALL,
  REVISION,
  FLASHCARDS
}
