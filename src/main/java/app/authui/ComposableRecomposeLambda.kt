/*
 * Two-argument callback that redraws AppConfig.SignInScreen with the captured view model,
 * navigation state and flags, using the composer it receives.
 */
package app.authui

import flags.RecomposeFlags
import app.holder.AppConfig
import kotlin.jvm.internal.Lambda
import nav.NavControllerState
import app.state.Composer
import app.reader.NativeSignInViewModel

class ComposableRecomposeLambda(
    val state: NativeSignInViewModel,
    val player: NavControllerState,
    val autoPlay: Boolean,
    val muted: Boolean,
    val changedFlags: Int,
    val defaultFlags: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {

    override operator fun invoke(composer: Composer, changed: Int) {
        // The changed argument is ignored; changedFlags gets its lowest bit set before
        // RecomposeFlags.update, and defaultFlags passes through unchanged.
        AppConfig.SignInScreen(state, player, autoPlay, muted, composer, RecomposeFlags.update(changedFlags or 1), defaultFlags)
    }
}
