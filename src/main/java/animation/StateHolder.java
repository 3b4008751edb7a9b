/*
 * Creates observable state for a value and a running flag through CacheMode.mutableStateOf, with
 * the flag starting false.
 */
package animation;

import app.cache.CacheMode;
import app.state.ProgressConsumer;

public final class StateHolder {
    public final ProgressConsumer isRunning;
    public final ProgressConsumer value;

    public StateHolder(Object initialState) {
        this.value = CacheMode.mutableStateOf(initialState);
        CacheMode.mutableStateOf(initialState);
        this.isRunning = CacheMode.mutableStateOf(Boolean.FALSE);
    }
}
