package app.markup2

import app.intent.StatusBase
import app.ui.util.ThemeUtils

/**
 * Two cells are equal only when text and includesBreak both match.
 */
data class MarkupCellViewModel(val text: ThemeUtils, val includesBreak: Boolean) : StatusBase()
