/*
 * Renders the native sign-in UI as nested composable lambdas chosen by kind. Any kind other than 0
 * and 1 wraps kind 1 in AppTheme. Kind 1 wraps kind 0 in a Surface coloured with the theme's
 * background. Kind 0 draws the activity's SignInScreen. Each level returns early through
 * skipToGroupEnd when the composer is skipping and the flags show nothing changed.
 */
package app.reader

import compose.LambdaFactory
import material.ThemeProvider
import app.state.Composer
import app.state.ComposerImpl
import theme.AppTheme
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import uk.co.quarator.authtoolkitnativeauthui.NativeSignInActivity

class SignInActionLambda(
    val activity: NativeSignInActivity,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) = renderContent(composer, changed)

    fun renderContent(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Skips recomposition when nothing changed
                if ((changed and 0xB) == 0x2) {
                    val composer2 = composer as ComposerImpl
                    if (composer2.isSkipping()) {
                        composer2.skipToGroupEnd()
                        return
                    }
                }
                activity.SignInScreen(composer, 8)
            }
            1 -> {
                if ((changed and 0xB) == 0x2) {
                    val composer2 = composer as ComposerImpl
                    if (composer2.isSkipping()) {
                        composer2.skipToGroupEnd()
                        return
                    }
                }
                // The Surface content is a new kind-0 lambda registered with the composer under a
                // fixed key, so the screen is drawn inside the themed Surface.
                ThemeProvider.Surface(null, null, ThemeProvider.colors(composer).background(), 0L, null, 0.0f,
                    LambdaFactory.composableLambda(composer, 1486320475, SignInActionLambda(activity, 0)),
                    composer, 1572864, 59)
            }
            else -> {
                if ((changed and 0xB) == 0x2) {
                    val composer2 = composer as ComposerImpl
                    if (composer2.isSkipping()) {
                        composer2.skipToGroupEnd()
                        return
                    }
                }
                // Wraps a kind-1 lambda under its own fixed key, so the theme applies to the
                // Surface and the screen below it.
                AppTheme(LambdaFactory.composableLambda(composer, 1426719263, SignInActionLambda(activity, 1)),
                    composer, 6)
            }
        }
    }
}
