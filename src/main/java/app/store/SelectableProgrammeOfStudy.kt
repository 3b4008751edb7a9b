/*
 * Pairs a programme of study with whether it is currently selected.
 */
package app.store

import app.model2.ProgrammeOfStudy

data class SelectableProgrammeOfStudy(
    val programmeOfStudy: ProgrammeOfStudy,
    val selected: Boolean
)
