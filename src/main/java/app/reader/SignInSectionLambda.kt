/*
 * Draws one of three navigation destinations picked by kind, casting payload and source to what
 * that kind expects. Kinds 0 and 1 call d_2.a with the sign-in UI state, the activity's view model
 * and a title and link string, for sign-in help or registration help. Any other kind reads source
 * as state holding the back stack and payload as curriculum data. It renders only when the shown
 * entry is in that stack.
 */
package app.reader

import app.animation.NoOpModifier
import com.facebook.imageutils.d_2
import compose.LambdaFactory
import navhost.CurriculumLoader
import navigation.BackStackEntry
import navigation.SignInUiState
import resources.CacheMode
import saveable.CurriculumPayload
import app.state.Composer
import state.MatchedEntryLambda
import app.state.State
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda
import uk.co.quarator.authtoolkitnativeauthui.NativeSignInActivity

class SignInSectionLambda(
    val kind: Int,
    val payload: Any,
    val source: Any,
) : Lambda<Unit>(4), Function4<NoOpModifier, BackStackEntry, Composer, Int, Unit> {
    override fun invoke(scope: NoOpModifier, entry: BackStackEntry, composer: Composer, changed: Int): Unit =
        render(scope, entry, composer)

    fun render(scope: NoOpModifier, entry: BackStackEntry, composer: Composer) {
        when (kind) {
            // Passing a payload or source of the wrong type throws ClassCastException here.
            0 -> d_2.a(payload as SignInUiState, (source as NativeSignInActivity).signInViewModel,
                CacheMode.stringResource(uk.co.quarator.maf.R.string.authtoolkit_sign_in_help_title, composer),
                CacheMode.stringResource(uk.co.quarator.maf.R.string.authtoolkit_sign_in_help_link, composer),
                composer, 72, 0)
            1 -> d_2.a(payload as SignInUiState, (source as NativeSignInActivity).signInViewModel,
                CacheMode.stringResource(uk.co.quarator.maf.R.string.authtoolkit_register_help_title, composer),
                CacheMode.stringResource(uk.co.quarator.maf.R.string.authtoolkit_registration_help_link, composer),
                composer, 72, 0)
            else -> {
                // Finds the most recent back stack entry equal to the one being shown
                @Suppress("UNCHECKED_CAST")
                val matchingEntry = (source as State<List<BackStackEntry>>).value.lastOrNull { entry == it }
                // When no equal entry is in the stack, this destination draws nothing.
                if (matchingEntry != null) {
                    // The content lambda receives the matched entry and the caller's scope.
                    CurriculumLoader.render(matchingEntry, payload as CurriculumPayload,
                        LambdaFactory.composableLambda(composer, -1425390790, MatchedEntryLambda(9, matchingEntry, scope)),
                        composer, 456)
                }
            }
        }
    }
}
