package app.dashboard.saved;

/**
 * Declares no members and, being abstract, cannot be instantiated itself.
 */
public abstract class SubjectModeMapping {

}
