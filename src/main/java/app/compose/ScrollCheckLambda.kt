/*
 * Reports whether a ScrollModel can still move in one direction. Both arms of invoke call
 * evaluate.
 */
package app.compose

class ScrollCheckLambda(
    val canScrollVertical: ScrollModel,
    val p: Int
) : () -> Boolean {

    override fun invoke(): Boolean {
        return when (p) {
            0 -> evaluate()
            else -> evaluate()
        }
    }

    // Kind 0: can scroll back; otherwise: can scroll forward
    fun evaluate(): Boolean {
        return when (p) {
            // With offset 0 and maxOffset 300, kind 0 gives false and any other kind gives true.
            0 -> canScrollVertical.offset.floatValue() > 0f
            else -> canScrollVertical.offset.floatValue() < canScrollVertical.maxOffset.floatValue()
        }
    }

}
