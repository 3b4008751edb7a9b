/*
 * Static ripple constants: a content-colour provider from CacheMode.create and three alpha sets,
 * each in dragged, focused, hovered, pressed order.
 */
package app.ripple;

import cache.CacheMode;

import app.state.FontFamilyProvider;

public abstract class RippleTokens {
    public static final FontFamilyProvider CONTENT_COLOR;
    public static final RippleAlpha HIGH_ALPHA;
    public static final RippleAlpha LOW_ALPHA;
    public static final RippleAlpha MEDIUM_ALPHA;

    static {
        CONTENT_COLOR = CacheMode.create(RippleDefaults.DEFAULT);
        // HIGH_ALPHA is twice MEDIUM_ALPHA in every slot. LOW_ALPHA matches MEDIUM_ALPHA except
        // for its pressed value, 0.1 instead of 0.12.
        HIGH_ALPHA = new RippleAlpha(0.16f, 0.24f, 0.08f, 0.24f);
        MEDIUM_ALPHA = new RippleAlpha(0.08f, 0.12f, 0.04f, 0.12f);
        LOW_ALPHA = new RippleAlpha(0.08f, 0.12f, 0.04f, 0.1f);
    }
}
