/*
 * A titled header entry among the PosDisplayable items.
 */
package app.store

data class Header(val title: String) : PosDisplayable()
