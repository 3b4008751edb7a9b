/*
 * RxJava Consumer whose kind picks its behaviour. Kind 0 is a no-op consumer that prints as
 * "EmptyConsumer", and every other kind turns a received Throwable into an unhandled-error report
 * through RxJavaPlugins.onError.
 */
package app.dispatch;

import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public final class FallbackConsumer implements Consumer {
    public final int kind;

    public FallbackConsumer(int kind) {
        this.kind = kind;
    }

    // Kind 0 ignores the value; any other kind reports it as an unhandled error.
    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                return;
            default:
                // The value must be a Throwable or null; any other type throws ClassCastException
                // here.
                Throwable error = (Throwable) value;
                // A null error still gets a NullPointerException as the cause, and the message
                // then ends with "null".
                RxJavaPlugins.onError(new OnErrorNotImplementedException("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + error, error == null ? new NullPointerException() : error));
                break;
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "EmptyConsumer";
            default:
                // Non-zero kinds fall back to Object's class-and-hash string.
                return super.toString();
        }
    }
}
