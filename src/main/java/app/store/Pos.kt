/*
 * Wraps a selectable programme of study as a displayable entry.
 */
package app.store

data class Pos(val selectableProgrammeOfStudy: SelectableProgrammeOfStudy) : PosDisplayable()
