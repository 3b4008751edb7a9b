/*
 * Flow collector that turns a session's player listeners on and off from emitted Boolean values. A
 * true value while the session is active attaches the stop, skip, pause and seek listeners through
 * DrawableLoader. Anything else removes them.
 */
package app.compose;

import app.input.PauseListener;
import app.input.SeekListener;
import app.input.SkipListener;
import app.input.StopListener;
import app.loader.DrawableLoader;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SessionCollector implements FlowCollector {
    public final Session session;
    public final SeekListener seekCallback;
    public final PauseListener pauseCallback;
    public final StopListener stopCallback;
    public final SkipListener skipCallback;

    public SessionCollector(Session session, StopListener stopCallback, SkipListener skipCallback, PauseListener pauseCallback, SeekListener seekCallback) {
        this.session = session;
        this.seekCallback = seekCallback;
        this.pauseCallback = pauseCallback;
        this.stopCallback = stopCallback;
        this.skipCallback = skipCallback;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        // Each emitted value must be a Boolean; the cast and unboxing throw on null or any other
        // type.
        boolean enabled = (Boolean) value;
        Session session = this.session;
        // Both conditions are needed to attach, so a true value for an inactive session takes the
        // removal branch.
        if (enabled && session.isActive()) {
            DrawableLoader.addListeners(session, this.stopCallback, this.skipCallback, this.pauseCallback, this.seekCallback);
        } else {
            DrawableLoader.removeListeners(session);
        }
        // Returns Unit without suspending, so the collector finishes each value at once.
        return Unit.INSTANCE;
    }
}
