package format;

import app.player.NodeChain;

/**
 * Adds no state. It only gives a distinct type for catch clauses.
 */
public final class WrapperFailure extends WrapperException {
    public WrapperFailure(NodeChain cause) {
        super(cause);
    }
}
