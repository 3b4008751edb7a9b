/*
 * Programme reference carrying only an id and a label, nested inside each YourContent.
 */
package app.model2

data class YourContentProgrammeOfStudy(val id: String, val label: String)
