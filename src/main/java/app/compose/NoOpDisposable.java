package app.compose;

import app.state.DisposeHandle;

/**
 * Dispose handle for cases with nothing to release; dispose has no effect.
 */
public final class NoOpDisposable implements DisposeHandle {
    @Override
    public void dispose() {
    }
}
