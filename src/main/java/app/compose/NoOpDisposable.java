/*
 * Disposable-effect result whose dispose() has an empty body, so disposing it does nothing.
 */
package app.compose;

import androidx.compose.runtime.DisposableEffectResult;

public final class NoOpDisposable implements DisposableEffectResult {
    @Override
    public void dispose() {
    }
}
