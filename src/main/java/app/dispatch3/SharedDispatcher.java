/*
 * Exposes a single shared Ints subclass instance as INSTANCE.
 */
package app.dispatch3;

import app.common.Ints;

public final class SharedDispatcher extends Ints {
    public static final SharedDispatcher INSTANCE = new SharedDispatcher();
}
