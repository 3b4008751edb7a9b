package app.authui

import app.reader.NativeSignInError
import app.reader.NativeSignInViewModel
import d4.r_2

/**
 * Screen action chosen by [action]: 0 resets the error state, 1 opens the register screen and
 * any other value opens the help screen.
 */
class ScreenEventAction(
    private val analytics: r_2,
    private val state: NativeSignInViewModel?,
    private val action: Int
) : Function0<Unit> {
    override fun invoke() {
        when (action) {
            0 -> {
                analytics.j()
                if (state != null) {
                    // Only this branch tolerates a null state. The other branches throw
                    // NullPointerException through !!.
                    state.errors.tryEmit(NativeSignInError(false, 0, null))
                }
            }
            1 -> {
                r_2.i(analytics, "register_screen")
                // Register cancels the auth service and help stops it. Both skip the call when
                // authService is null.
                state!!.authService?.cancel()
            }
            else -> {
                r_2.i(analytics, "help_screen")
                state!!.authService?.stop()
            }
        }
    }
}
