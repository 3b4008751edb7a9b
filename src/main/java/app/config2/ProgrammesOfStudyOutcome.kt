package app.config2

/**
 * Outcome of refreshing the stored programmes of study: ProgrammesOfStudySuccess with the new
 * list, or DefaultConfig when the subjects could not be fetched.
 */
abstract class ProgrammesOfStudyOutcome
