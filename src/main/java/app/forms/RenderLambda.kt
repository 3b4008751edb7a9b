/*
 * Wraps one of three composable calls as a (Composer, Int) function, chosen by caseId: 0 calls
 * DataHandler.ItemsContent, 1 calls a_2.d, and any other value calls Containers.Container. Each
 * call receives the stored modifier, content and defaults.
 */
package app.forms

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.a_2
import app.support.DataHandler
import app.ui.Containers

class RenderLambda(
    val modifier: Modifier,
    val content: Function2<*, *, *>,
    val changed: Int,
    val defaults: Int,
    val caseId: Int,
) : (Composer, Int) -> Unit {
    fun render(composer: Composer, flags: Int) {
        // Every branch ORs 1 into changed, setting its lowest bit, before
        // DataHandler.updateChangedFlags transforms it.
        when (caseId) {
        0 -> DataHandler.ItemsContent(
            modifier,
            content,
            composer,
            DataHandler.updateChangedFlags(changed or 1),
            defaults
        )

        1 -> a_2.d(
            modifier,
            content,
            composer,
            DataHandler.updateChangedFlags(changed or 1),
            defaults
        )

        else -> Containers.Container(
            modifier,
            content,
            composer,
            DataHandler.updateChangedFlags(changed or 1),
            defaults
        )
    }
    }

    override fun invoke(composer: Composer, flags: Int) {
        render(composer, flags)
    }
}
