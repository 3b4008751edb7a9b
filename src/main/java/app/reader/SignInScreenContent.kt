/*
 * Serves as a navigation destination's content: each invoke draws the sign-in form from the
 * activity's view model, the UI state and the two flags given at construction, ignoring the scope,
 * back stack entry and changed flags.
 */
package app.reader

import app.animation.NoOpModifier
import app.holder.AppConfig
import navigation.BackStackEntry
import navigation.SignInUiState
import app.state.Composer
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import uk.co.quarator.authtoolkitnativeauthui.NativeSignInActivity

class SignInScreenContent(
    val activity: NativeSignInActivity,
    val uiState: SignInUiState,
    val isEnabled: Boolean,
    val isVisible: Boolean,
) : Lambda<Unit>(4), Function4<NoOpModifier, BackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: NoOpModifier, entry: BackStackEntry, composer: Composer, changed: Int) {
        AppConfig.SignInForm(
            activity.signInViewModel,
            uiState,
            isEnabled,
            isVisible,
            composer,
            72,
            0
        )
    }
}
