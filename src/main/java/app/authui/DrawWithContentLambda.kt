/*
 * Draw callback that paints the node's content first and then, when either captured state asks for
 * it, a horizontal line near the bottom of the canvas, inset by the same amount on both sides.
 */
package app.authui

import drawing.DrawScope
import drawing.LineDrawing
import geometry.Sizes
import kotlin.jvm.internal.Lambda
import node.NodeDrawScope
import offsets.packFloatPair
import runtime.MutableState
import app.state.State
import app.reader.NativeSignInError

class DrawWithContentLambda(
    visibleState: MutableState<NativeSignInError>,
    val scale: Float,
    val color: Long,
    val inset: Float,
    alphaState: MutableState<Boolean>,
    val kind: Int,
) : Lambda<Unit>(1), (DrawScope) -> Unit {

    /**
     * The constructor takes MutableState, but this class only ever reads these values.
     */
    val visibleState: State<NativeSignInError> = visibleState
    val alphaState: State<Boolean> = alphaState

    override operator fun invoke(scope: DrawScope) {
        val drawScope = scope as NodeDrawScope
        drawScope.drawContent()
        // The line is drawn if alphaState is true or the current NativeSignInError has
        // errorPresent set.
        val ring = alphaState.value || (visibleState.value as NativeSignInError).errorPresent
        if (ring) {
            // Example: density 2.0 and scale 1.5 give size 3, so the line sits at height − 1.5,
            // and 3 is also the last drawLine argument.
            val size = drawScope.canvasScope.density * scale
            val top = Sizes.height(drawScope.canvasScope.size) - size / 2
            val left = drawScope.toPx(inset)
            val right = Sizes.width(drawScope.canvasScope.size) - drawScope.toPx(inset)
            val start = packFloatPair(left, top)
            val end = packFloatPair(right, top)
            LineDrawing.drawLine(drawScope, color, start, end, size)
        }
    }
}
