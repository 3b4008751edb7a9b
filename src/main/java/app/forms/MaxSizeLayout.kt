/*
 * Measures all children with the incoming constraints first, then finds the widest width and the
 * tallest height in two separate passes. The two maxima can therefore come from different
 * children, and placement is left to NationsSupplier, which receives the placeables in measurement
 * order.
 */
package app.forms

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import app.animation.NationsSupplier

// Measures every child with the same constraints and sizes the layout to the largest child.
object MaxSizeLayout : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = ArrayList<Placeable>(measurables.size)
        val measurableCount = measurables.size
        for (i in 0 until measurableCount) {
            placeables.add(measurables[i].measure(constraints))
        }

        // Both maxima start at 0, so no children gives a 0 by 0 layout; children of 40x10 and
        // 20x30 give 40x30.
        var maxWidth = 0
        val widthCount = placeables.size
        for (i in 0 until widthCount) {
            val placeable = placeables[i]
            val width = placeable.width
            if (width > maxWidth) {
                maxWidth = width
            }
        }

        var maxHeight = 0
        val heightCount = placeables.size
        var index = 0
        while (index < heightCount) {
            val placeable = placeables[index]

            val height = placeable.height
            if (height > maxHeight) {
                maxHeight = height
            }

            index += 1
        }

        // The size can exceed the constraints' maximum only if a child's measured size does.
        return layout(maxWidth, maxHeight, placementBlock = NationsSupplier(placeables, 1))
    }
}
