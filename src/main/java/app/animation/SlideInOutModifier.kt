/*
 * Measures its child with the incoming constraints and reports exactly the child's measured size.
 * Placement is handed to a SlideLayout built from this modifier, the placeable and that size
 * packed into a Long.
 */
package app.animation

import layout.LayoutMeasurable
import layout.LayoutScope
import layout.MeasureResult

import app.flow.StateSnapshot

import transition.DeferredAnimation

import units.SizePacking

class SlideInOutModifier(
    val lazyAnimation: DeferredAnimation<*, *>,
    val slideIn: StateSnapshot<*>,
    val slideOut: StateSnapshot<*>
) : PausedListener2() {
    val sizeAnimation: HitPath = HitPath(this, 4)

    override fun measure(
        measureScope: LayoutScope,
        measurable: LayoutMeasurable,
        constraints: Long
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        // Width and height are packed into one Long before being passed to the placement block.
        val srcConstraints = SizePacking.pack(placeable.measuredWidth, placeable.measuredHeight)
        return LayoutScope.layout(
            measureScope,
            placeable.measuredWidth,
            placeable.measuredHeight,
            SlideLayout(this, placeable, srcConstraints)
        )
    }
}
