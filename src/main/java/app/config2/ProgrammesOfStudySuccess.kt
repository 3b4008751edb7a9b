/*
 * Success outcome carrying the loaded programmes of study; equality compares the whole list
 * through List.equals, so it holds only for the same programmes in the same order.
 */
package app.config2

import app.model2.ProgrammeOfStudy

class ProgrammesOfStudySuccess(val programmesOfStudy: List<ProgrammeOfStudy>
): ProgrammesOfStudyOutcome() {
  override fun toString(): String = "Success(programmesOfStudy=$programmesOfStudy)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProgrammesOfStudySuccess) return false
    if (programmesOfStudy != other.programmesOfStudy) return false
    return true
  }

  override fun hashCode(): Int {
    return programmesOfStudy.hashCode()
  }
}
