/*
 * A composable body whose behaviour is chosen by p. Kinds 0 and 1 forward to a handle renderer,
 * casting target to a modifier or to handle state and fontSize to the content lambda. Any other
 * kind draws a padded container whose content shows fontSize as text. invoke only delegates to
 * render, so every path goes through the same switch.
 */
package app.compose

import callbacks.TextContent
import common.Checks
import helpers.Helpers
import material.ColorDefaults
import material.Containers
import material.Padding
import app.state.Composer
import app.state.ComposerImpl
import selection.HandleState
import ui.Modifier

class RenderLambda (
    val colorPrimary: Long,
    val target: Any,
    val fontSize: Any,
    val pad: Int,
    val p: Int
) : (Composer, Int) -> Unit {
    fun render(composer: Composer, changed: Int) {
        when (p) {
            // Both forwarding kinds set bit 0 of pad before passing it through
            // Helpers.changedFlags.
            0 -> SelectionHandles.handle(colorPrimary, target as Modifier, fontSize as Function2<Composer, Int, Unit>, composer, Helpers.changedFlags(pad or 1))
            1 -> Helpers.handleContent(colorPrimary, target as HandleState, fontSize as Function2<Composer, Int, Unit>, composer, Helpers.changedFlags(pad or 1))
            else -> {
                // Mask 11 keeps bits 0, 1 and 3, and a result of 2 means only bit 1 is set. Only
                // in that case may the group be skipped, and only if the composer also reports
                // that it is skipping; then nothing is drawn.
                if ((changed and 11) == 2) {
                    val impl = composer as ComposerImpl
                    if (impl.skipping()) {
                        impl.skipToGroupEnd()
                        return
                    }
                }

                // Colours are resolved from colorPrimary before the container is built. Target is
                // checked, and fontSize is then read as the text shown inside the container.
                val color = ColorDefaults.colors(colorPrimary, composer, 5)
                Checks.verify(target)
                val modifier = Padding(1)
                val text = fontSize as String

                Containers.container(
                    modifier,  null,
                    color,
                    UiSupport.composableLambda(
                        composer,
                        -929149933,
                        TextContent(text, 4)
                    ),
                    composer,
                    805306368,
                    382
                )
            }
        }
    }

    override fun invoke(p1: Composer, p2: Int) {
        render(p1, p2)
    }
}
