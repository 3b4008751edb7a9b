/*
 * Composition local key for density whose default comes from ErrorEventSender.densityDefault.
 */
package layout;

import compose.CacheMode;

import modifier.LocalKey;

public abstract class DensityLocals {
    public static final LocalKey LocalDensity = CacheMode.localOf(ErrorEventSender.densityDefault);
}
