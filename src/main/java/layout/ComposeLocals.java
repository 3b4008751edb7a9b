/*
 * Static composition local whose default value comes from ErrorEventSender.viewConfigDefault,
 * created once at class load.
 */
package layout;

import app.state.StaticLocal;

import compose.CacheMode;

public abstract class ComposeLocals {
    public static final StaticLocal localViewConfig = CacheMode.staticLocalOf(ErrorEventSender.viewConfigDefault);
}
