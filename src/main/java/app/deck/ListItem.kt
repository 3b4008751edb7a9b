/*
 * Base of every content list row, each subclass fixing its own SectionType.
 */
package app.deck

abstract class ListItem (val type: SectionType)
