package app.graphics

import graphics.path.g_2

/**
 * As a data class, equality and hashCode cover both the vector and configFlags.
 */
data class ImageVectorEntry(
    val imageVector: g_2,
    val configFlags: Int
)
