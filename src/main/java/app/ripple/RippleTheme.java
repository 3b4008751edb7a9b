package app.ripple;

import app.state.Composer;

/**
 * Supplies the ripple colour as a long and its alpha set, both read within a composition.
 */
public interface RippleTheme {
    RippleAlpha defaultRippleAlpha(Composer composer);

    long defaultRippleColor(Composer composer);
}
