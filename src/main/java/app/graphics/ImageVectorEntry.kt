package app.graphics

import androidx.compose.ui.graphics.vector.ImageVector as g_2

/**
 * As a data class, equality and hashCode cover both the vector and configFlags.
 */
data class ImageVectorEntry(
    val imageVector: g_2,
    val configFlags: Int
)
