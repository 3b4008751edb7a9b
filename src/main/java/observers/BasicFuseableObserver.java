/*
 * Base observer that sits between an upstream and a downstream c_2, passing itself downstream once
 * subscribed and guarding terminal events with the done flag.
 */
package observers;

import app.support.e_2;

import app.reactive.c_2;

public abstract class BasicFuseableObserver implements c_2, ch.a_2 {
   public final c_2 downstream;
   public xg.b_2 upstream;
   public ch.a_2 queueFuseable;
   public boolean done;
   
   public BasicFuseableObserver(c_2 observer) {
      this.downstream = observer;
   }
   
   public final void c(xg.b_2 disposable) {
      // An upstream is stored and forwarded only when ah.b_2.d accepts it; a fused queue is
      // captured only when the upstream implements ch.a_2.
      if (ah.b_2.d(this.upstream, disposable)) {
         this.upstream = disposable;
         if (disposable instanceof ch.a_2) {
            this.queueFuseable = (ch.a_2)disposable;
         }
         
         this.downstream.c(this);
      }
      
   }
   
   public final void clear() {
      // queueFuseable stays null unless the upstream implemented ch.a_2, so clear and isEmpty need
      // such an upstream.
      this.queueFuseable.clear();
   }
   
   public final void d(Throwable error) {
      if (this.done) {
         e_2.o(error);
      } else {
         this.done = true;
         this.downstream.d(error);
      }
   }
   
   public final void dispose() {
      this.upstream.dispose();
   }
   
   public final boolean isEmpty() {
      return this.queueFuseable.isEmpty();
   }
   
   public final boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }
   
   public final void onComplete() {
      if (!this.done) {
         this.done = true;
         this.downstream.onComplete();
      }
   }
}
