/*
 * Wraps a ScrollableController. adjust, animate and isActive pass straight through to the
 * delegate. canStart and canStop instead read two derived observable Boolean states, both computed
 * from the same LoadingConsumer.
 */
package app.compose;

import app.helpers.CacheMode;
import app.priority.Priority;
import app.state.ObservableValue;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import motion.ScrollableController;

public final class DelegatingScrollState implements ScrollableController {
    public final ScrollableController delegate;
    public final ObservableValue forwardScrollable;
    public final ObservableValue reverseScrollable;

    public DelegatingScrollState(ScrollableController motionController, LoadingConsumer loadingConsumer) {
        this.delegate = motionController;
        // The ScrollCheckLambda built with 1 backs reverseScrollable, which canStop reads; the one
        // built with 0 backs forwardScrollable, which canStart reads.
        this.reverseScrollable = CacheMode.derivedState(new ScrollCheckLambda(loadingConsumer, 1));
        this.forwardScrollable = CacheMode.derivedState(new ScrollCheckLambda(loadingConsumer, 0));
    }

    @Override
    public boolean canStart() {
        // The derived value is cast to Boolean and unboxed, so a null or non-Boolean value throws
        // here.
        return ((Boolean) this.forwardScrollable.getValue()).booleanValue();
    }

    @Override
    public boolean canStop() {
        return ((Boolean) this.reverseScrollable.getValue()).booleanValue();
    }

    @Override
    public float adjust(float f) {
        return this.delegate.adjust(f);
    }

    @Override
    public Object animate(Priority priority, Function2 function2, Continuation continuation) {
        return this.delegate.animate(priority, function2, continuation);
    }

    @Override
    public boolean isActive() {
        return this.delegate.isActive();
    }
}
