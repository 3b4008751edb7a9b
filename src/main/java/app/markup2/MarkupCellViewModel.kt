/*
 * Pairs MarkupText with a break flag as a StatusBase data value.
 */
package app.markup2

import app.intent.StatusBase

data class MarkupCellViewModel(val text: MarkupText, val includesBreak: Boolean) : StatusBase()
