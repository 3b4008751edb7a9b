package app.markup2

import collection.ListIterable
import app.ui.util.ThemeUtils

/**
 * Equality and hashCode come from xmlNode only.
 */
data class Candy(val xmlNode: ListIterable) : ThemeUtils()
