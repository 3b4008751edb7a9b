/*
 * Creates prefetch handles: prefetch merges the factory's listeners with any per-request listener,
 * numbers the request from a shared counter, packages request, id and fetch level into a w0_2
 * task, and wraps producer, task and listeners in an l8.b_2. Exceptions during setup come back as
 * a failed a8.e_2 rather than being thrown.
 */
package app.core2;

import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

import r8.t0_2;
import r8.w0_2;

public final class DataSourceFactory {

    public final AuthSession  config;
    public final o8.a_2 requestListeners;
    public final i8.k_2  keyFactory;
    // used to generate a unique request ID
    public final AtomicLong counter = new AtomicLong();

    public DataSourceFactory(AuthSession session, Set listeners, i5.l_2 cacheKeyFactory) {
        this.config          = session;
        this.requestListeners = new o8.a_2(listeners);
        this.keyFactory       = cacheKeyFactory;
    }

    public final a8.c_2 prefetch(t0_2 producer, s8.c_2 request) {
        s8.b_2    defaultFetch = s8.b_2.FULL_FETCH;
        t8.b_2.b();
        o8.a_2 eventListener = this.requestListeners;
        o8.b_2    requestListener = request.o;
        o8.a_2 listeners = eventListener;

        if (requestListener != null) {
            // A per-request listener is combined with the shared set in a new o8.a_2, so the
            // shared set itself is left untouched.
            listeners = new o8.a_2(eventListener, requestListener);
        }

        try {
            // generates the request Id
            String requestId = String.valueOf(this.counter.getAndIncrement());
            s8.b_2 minFetch = request.k;

            // A level whose c is 1 or less falls back to FULL_FETCH; a higher level is kept as
            // given.
            if (minFetch.c <= 1) {
                minFetch = defaultFetch;
            }

            o8.a_2 requestSuppliers = listeners;

            w0_2 task = new w0_2(request, requestId, requestSuppliers, null, minFetch, false, request.e || !y7.a_2.c(request.b), request.j);
            t8.b_2.b();

            l8.b_2 call = new l8.b_2(producer, task, listeners);
            t8.b_2.b();
            return call;
        }
        catch (Exception ex) {
            a8.e_2 failed = new a8.e_2();
            failed.f(ex);
            return failed;
        }
        finally {
            t8.b_2.b();
        }
    }

    static {
        new CancellationException("Prefetching is not enabled");
    }
}
