/*
 * Shared default instances: a NodeChain and AuthPageSpec built with 1, a consumer that ignores
 * values and one that reports errors.
 */
package app.dispatch;

import app.settings2.NodeChain;
import app.sync.AuthPageSpec;

public abstract class RxDefaults {
    public static final NodeChain DEFAULT_NODE_CHAIN = new NodeChain(1);
    public static final AuthPageSpec DEFAULT_AUTH_PAGE_SPEC = new AuthPageSpec(1);
    public static final FallbackConsumer EMPTY_CONSUMER = new FallbackConsumer(0);
    public static final FallbackConsumer ERROR_CONSUMER = new FallbackConsumer(3);
}
