/*
 * Moves the paused callback onto the owner context's executor: onPaused wraps this listener in a
 * CallbackRunnable and submits it, then returns without waiting. The listener target is held only
 * through a WeakReference.
 */
package uk.co.quarator.smpan;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

import app.media4.CallbackRunnable;
import app.player.PlayoutPresenterContext;

public final class WeakPausedListener implements PausedListener {

    public final WeakReference listenerRef;
    public final PlayoutPresenterContext owner;

    public WeakPausedListener(PlayoutPresenterContext playoutPresenterContext, WeakReference weakReference) {

        this.owner = playoutPresenterContext;
        this.listenerRef = weakReference;
    }

    @Override
    public final void onPaused() {

        // owner.executor has to hold an Executor, or this cast throws ClassCastException.
        Executor executor = (Executor) owner.executor;
        CallbackRunnable runnable = new CallbackRunnable(
                this, 8
        );

        executor.execute(runnable);
    }
}
