/*
 * Observer that stores its upstream disposable in its own AtomicReference and replaces it with
 * ah.b_2.DISPOSED once terminated, so later terminal callbacks are diverted or ignored. Only the
 * next-item consumer is supplied; the error, completion and subscribe handlers come from bh.c_2
 * defaults. Failures inside callbacks are passed to f_2.b0 and then either reported as an error or
 * handed to e_2.o.
 */
package observers;

import app.holder.f_2;

import java.util.Arrays;

import java.util.concurrent.atomic.AtomicReference;

import app.sync.j0_2;

import app.support.e_2;

import app.reactive.c_2;

public final class CallbackObserver extends AtomicReference implements c_2, xg.b_2 {
    public final j0_2 onCompleteAction;
    public final zg.a_2 onErrorConsumer;
    public final zg.a_2 onNextConsumer;
    public final zg.a_2 onSubscribeConsumer;

    public CallbackObserver(zg.a_2 onNext) {
        super();
        
        this.onErrorConsumer = bh.c_2.d;
        this.onCompleteAction = bh.c_2.b;
        this.onSubscribeConsumer = bh.c_2.c;
        this.onNextConsumer = onNext;
    }

    
    
    //dispose
    public final void dispose() {ah.b_2.a(this);}
    
    
    
    public final void onComplete() {
        if (this.get() != ah.b_2.DISPOSED) {
            this.lazySet(ah.b_2.DISPOSED);

            try {
                this.onCompleteAction.getClass();
            } 
            
            catch (Throwable throwable) {
                f_2.b0(throwable);
                e_2.o(throwable);
            }
        }
    }
    
    public final void d(Throwable throwable) {
        if (this.get() == ah.b_2.DISPOSED) {
            e_2.o(throwable);
        } 
        
        else {
            this.lazySet(ah.b_2.DISPOSED);

            try {
                this.onErrorConsumer.b(throwable);
            } 
            
            catch (Throwable throwable1) {
                f_2.b0(throwable1);
                // When the error handler itself throws, the original and the new throwable are
                // bundled into one yg.b_2 so neither is lost.
                e_2.o(new yg.b_2(Arrays.asList(new Throwable[]{throwable, throwable1})));
            }
        }
    }
    
    public final void a(Object argument) {
        if (this.get() != ah.b_2.DISPOSED) {
            try {
                this.onNextConsumer.b(argument);
            } 
            
            catch (Throwable throwable) {
                f_2.b0(throwable);
                ((xg.b_2) get()).dispose();
                d(throwable);
            }
        }
    }
    
    public final void c(xg.b_2 disposable) {
        if (ah.b_2.c(this, disposable)) {
            try {
                this.onSubscribeConsumer.b(this);
            } 
            
            catch (Throwable throwable) {
                f_2.b0(throwable);
                disposable.dispose();
                this.d(throwable);
            }
        }
    }
}
