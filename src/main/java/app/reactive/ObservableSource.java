package app.reactive;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * observable source is a core base class for user to represent a potential source to be subscribed to.
 */

public abstract class ObservableSource {

    /**
     * Null observer is rejected before subscribeActual runs.
     */
    public final void subscribe(Observer observer) {
        if (observer == null) {
            throw new NullPointerException("observer is null");
        }
        try {
            subscribeActual(observer);
        }
        catch (NullPointerException npe) {
            throw npe;
        }
        catch (Throwable ex) {
            // Fatal errors are rethrown before reaching the plugin hook.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);

            // Other failures are reported, then rethrown wrapped in NullPointerException with the
            // original as cause.
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(ex);
            throw npe;
        }
    }

    public abstract void subscribeActual(Observer observer);
}
