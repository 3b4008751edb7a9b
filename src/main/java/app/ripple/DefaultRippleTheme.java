/*
 * Default RippleTheme with one shared DEFAULT instance. Each method casts the composer to
 * ComposerImpl and opens a replaceable group. It then picks a value from Palette.CONTENT and
 * closes the group before returning, which keeps each start paired with its end.
 */
package app.ripple;

import colors.Palette;

import androidx.compose.runtime.Composer;
import state.ComposerConstants;
import app.state.ComposerImpl;
import state.ComposerKey;

public final class DefaultRippleTheme implements RippleTheme {
    public static final DefaultRippleTheme DEFAULT;

    static {
        DEFAULT = new DefaultRippleTheme();
    }

    @Override
    public final RippleAlpha defaultRippleAlpha(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        composerImpl.startReplaceableGroup(-1629816343);
        ComposerKey key = ComposerConstants.DEFAULT_KEY;
        // Light content colours get the stronger alpha set.
        RippleAlpha alpha = androidx.compose.ui.graphics.a_2.m(Palette.CONTENT) > 0.5 ? RippleTokens.HIGH_ALPHA : RippleTokens.MEDIUM_ALPHA;
        composerImpl.end(false);
        return alpha;
    }

    @Override
    public final long defaultRippleColor(Composer composer) {
        ComposerImpl composerImpl = (ComposerImpl)composer;
        composerImpl.startReplaceableGroup(2042140174);
        ComposerKey key = ComposerConstants.DEFAULT_KEY;
        // The colour returned is Palette.CONTENT as is, whatever state the composer is in.
        long color = Palette.CONTENT;
        androidx.compose.ui.graphics.a_2.m(color);
        composerImpl.end(false);
        return color;
    }
}
