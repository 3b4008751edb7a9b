/*
 * Supplies the default ripple alpha and colour for a composer. DefaultRippleTheme implements it.
 */
package app.ripple;

import androidx.compose.runtime.Composer;

public interface RippleTheme {
    RippleAlpha defaultRippleAlpha(Composer composer);

    long defaultRippleColor(Composer composer);
}
