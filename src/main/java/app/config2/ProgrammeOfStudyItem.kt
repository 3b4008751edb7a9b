/*
 * Dashboard row wrapping one programme of study; equality and hash delegate to that programme, so
 * two items match exactly when their programmes are equal.
 */
package app.config2

import app.model2.ProgrammeOfStudy

class ProgrammeOfStudyItem(val programmeOfStudy: ProgrammeOfStudy): DashboardItem() {
  override fun toString(): String = "Pos(programmeOfStudy=$programmeOfStudy)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProgrammeOfStudyItem) return false
    if (programmeOfStudy != other.programmeOfStudy) return false
    return true
  }

  override fun hashCode(): Int {
    return programmeOfStudy.hashCode()
  }
}
