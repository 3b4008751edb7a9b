/*
 * Supplies one text element per button label: each constant either calls T() on the composer or
 * passes the string from b_2.Z and the style n0_2.x(composer).b to q3_2.b. The rowScope argument
 * is never read. The constants differ only in the string resource, the third argument and the
 * final integer passed to q3_2.b.
 */
package app.authui

import e0.n0_2
import e0.q3_2
import app.state.j0_2
import app.state.n_2
import q8.b_2
import uk.co.quarator.maf.R
import v1.d0_2
import app.ui4.s0_2

/**
 * Labels of the sign-in, register and get-help buttons.
 */
enum class AuthButtonContent: Function3<s0_2, n_2, Int, Unit> {
    SIGN_IN {
        override fun invoke(rowScope: s0_2, composer: n_2, changed: Int) {
            // When changed masked with 0x51 equals 0x10 (for example changed = 0x10, but not 0x11)
            // and A() on the composer, cast to j0_2, returns true, it calls T() and emits nothing;
            // otherwise it draws the label.
            if(changed and 0x51 == 0x10 && (composer as j0_2).A()){ composer.T() }
            else { q3_2.b (
                b_2.Z (
                    R.string.authtoolkit_signin,
                    composer
                ), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, n0_2.x(composer).b, composer, 0, 0,
                65534
            )}
        }
    },
    REGISTER {
        override fun invoke(rowScope: s0_2, composer: n_2, changed: Int) {
            if(changed and 0x51 == 0x10 && (composer as j0_2).A()){ composer.T() }
            else {
                val text: String = b_2.Z (
                    R.string.authtoolkit_register,
                    composer
                )
                val style: d0_2 = n0_2.x(composer).b
                // Unlike SIGN_IN, passes n0_2.r(composer).e() as the third argument and 65530
                // instead of 65534 as the last; GET_HELP does the same.
                q3_2.b (
                    text, null, n0_2.r(composer).e(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, style, composer, 0, 0, 65530
                )
            }
        }
    },
    GET_HELP {
        override fun invoke(rowScope: s0_2, composer: n_2, changed: Int) {
            if(changed and 0x51 == 0x10 && (composer as j0_2).A()){ composer.T() }
            else {
                val text: String = b_2.Z (
                    R.string.authtoolkit_get_help,
                    composer
                )
                val style: d0_2 = n0_2.x(composer).b
                q3_2.b (
                    text, null, n0_2.r(composer).e(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    style, composer, 0, 0, 65530
                )
            }
        }
    }
}
