package app.authui

import app.screen.ViewFinder
import app.state.n_2
import q8.b_2
import t0.o_2

/**
 * Calls [ViewFinder.render] again with the captured arguments when it has to be recomposed.
 */
class ThemedContent(
    private val state: o_2,
    private val changed: Int,
    private val changedFlags: Int
): Function2<n_2, Int, Unit> {
    override fun invoke(composer: n_2, changed: Int) {
        // Passes the saved flags with bit 0 set. The incoming changed argument is not used.
        ViewFinder.render(state, composer, b_2.b0(this.changed or 0x1), this.changedFlags)
    }
}
