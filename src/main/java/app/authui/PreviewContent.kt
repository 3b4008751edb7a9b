package app.authui

import app.holder.AppConfig
import app.state.n_2
import q8.b_2

/**
 * Calls [AppConfig.preview] again when it has to be recomposed.
 */
class PreviewContent(
    private val changed: Int
): Function2<n_2, Int, Unit> {
    override fun invoke(composer: n_2, changed: Int) {
        // Passes the saved flags with bit 0 set. The incoming changed argument is not used.
        AppConfig.preview(composer, b_2.b0(this.changed or 0x1))
    }
}
