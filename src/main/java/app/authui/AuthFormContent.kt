/*
 * Two-argument content functions for a sign-in form. The label constants emit a text element from
 * a string resource. The submit constants render AppConfig.signInContent with a new
 * NativeSignInViewModel over EmptyAuthCallbacks and an empty array passed to l_2.z. Every constant
 * first checks changed and composer.A(), and when both match it calls T() instead of drawing.
 */
package app.authui

import app.holder.AppConfig
import app.reader.NativeSignInViewModel
import d4.m0_2
import e0.q3_2
import app.state.j0_2
import app.state.n_2
import q8.b_2
import uk.co.quarator.maf.R
import app.compat.l_2

/**
 * Composable content for the labels and the submit states of the sign-in form.
 */
enum class AuthFormContent: Function2<n_2, Int, Unit> {
    EMAIL_LABEL {
        override fun invoke(composer: n_2, changed: Int) {
            // Changed masked with 11 must equal 2: changed = 2 or 6 skips when A() is true, while
            // changed = 3 always draws.
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                q3_2.b(
                    b_2.Z(
                        R.string.authtoolkit_email_or_username,
                        composer
                    ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
        }
    },
    PASSWORD_LABEL {
        override fun invoke(composer: n_2, changed: Int) {
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                q3_2.b(
                    b_2.Z(
                        R.string.authtoolkit_password,
                        composer
                    ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                )
            }
        }
    },
    SUBMIT_ENABLED {
        override fun invoke(composer: n_2, changed: Int) {
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                // The two booleans are true and false here. SUBMIT_DISABLED passes false and
                // false, SUBMIT_LOADING passes true and true, and each case passes its own pair of
                // trailing integers. The view model is built anew on every call that is not
                // skipped.
                AppConfig.signInContent(NativeSignInViewModel(EmptyAuthCallbacks, true),
                    l_2.z(arrayOf<m0_2>(), composer), true, false,
                    composer, 456, 8
                )
            }
        }
    },
    SUBMIT_DISABLED {
        override fun invoke(composer: n_2, changed: Int) {
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                AppConfig.signInContent(NativeSignInViewModel(EmptyAuthCallbacks, true),
                    l_2.z(arrayOf<m0_2>(), composer), false, false,
                    composer, 72, 12
                )
            }
        }
    },
    SUBMIT_LOADING {
        override fun invoke(composer: n_2, changed: Int) {
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                AppConfig.signInContent(NativeSignInViewModel(EmptyAuthCallbacks, true),
                    l_2.z(arrayOf<m0_2>(), composer), true, true,
                    composer, 3528, 0
                )
            }
        }
    },
    SUBMIT_ERROR {
        override fun invoke(composer: n_2, changed: Int) {
            if(changed and 11 == 2 && (composer as j0_2).A()){
                composer.T()
            } else {
                // Emits a literal instead of a string resource, and passes 6 where the label
                // constants pass 0.
                q3_2.b(
                    "", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070
                )
            }
        }
    }
}
