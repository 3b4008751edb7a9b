/*
 * Places one placeable in a width by height area: the free space on each axis and the layout
 * direction go to the node's alignment callback, and the a_3 of its result goes to l1.s0_2.d with
 * the scope and the placeable.
 */
package app.ui4

class PlacementLambda(
    @JvmField val node: WrapAlignmentNode,
    @JvmField val width: Int,
    @JvmField val placeable: l1.t0_2,
    @JvmField val height: Int,
    @JvmField val measureScope: l1.i0_2
) : Function1<Any?, Any?> {

    override operator fun invoke(scope: Any?): Any? {
        val placementScope = scope as l1.s0_2
        val alignment = node.alignmentCallback
        // Free space left around the placeable.
        val space = wh.l_2.c(width - placeable.c, height - placeable.e)
        l1.s0_2.d(
            placementScope,
            placeable,
            (alignment.invoke(i2.i_2(space), measureScope.layoutDirection) as i2.g_2).a_3
        )
        return Unit
    }
}
