/*
 * One function object behaves three ways, chosen by p. Kind 0 builds a cached draw of an image
 * sized to half the smaller side. Kind 1 writes cursor handle info into semantics. Any other kind
 * tests whether a history entry falls at or before canFocusChecker.
 */
package app.compose

import cache.DrawWithCacheScope
import geometry.SizeMath
import helpers.Helpers
import history.Entry
import selection.HandleInfo
import selection.SelectionKeys
import semantics.SemanticsConfig
import semantics.SemanticsPropertyReceiver
import uk.co.quarator.smpan.PlayerComponents
import widgets.ModifierDraw

class ModifierLambda(
    val p: Int,
    val canFocusChecker: Long
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? {
        when (p) {
            0 -> {
                param as DrawWithCacheScope
                // Half the smaller dimension: a 200 by 120 size gives 60, which is then passed
                // both to the image helper and to the draw.
                val viewModel: Float = SizeMath.minDimension(param.drawParams.size()) / 2.0f
                val v = Helpers.handleImage(param, viewModel)

                val commandQueue = PlayerComponents.tint(5, canFocusChecker)
                return param.onDrawWithContent(ModifierDraw(viewModel, v, commandQueue))
            }

            1 -> {
                param as SemanticsPropertyReceiver

                // Stores a cursor HandleInfo carrying canFocusChecker under the handle key. The
                // later cast requires the receiver to also be a SemanticsConfig.
                val worldTransform = SelectionKeys.handleKey
                val cameraDistance = HandleInfo(
                    Handle.Cursor,
                    canFocusChecker
                )

                (param as SemanticsConfig).set(worldTransform, cameraDistance)

                return Unit // Explicitly return Unit
            }

            else -> {
                param as Entry
                // An entry with time 500 passes when canFocusChecker is 500 or more.
                return canFocusChecker >= param.time
            }
        }
    }
}
