package app.dispatch;

import app.support.e_2;

/**
 * The kind field selects the behaviour. Kind 0 drops the value. Every other kind treats the value
 * as a Throwable and reports it.
 */
public final class FallbackConsumer implements zg.a_2 {
    public final int kind;

    public FallbackConsumer(int kind) {
        this.kind = kind;
    }

    // Kind 0 ignores the value; any other kind reports it as an unhandled error.
    @Override
    public final void b(Object value) {
        switch (kind) {
            case 0:
                return;
            default:
                // A value that is not a Throwable throws ClassCastException here.
                Throwable error = (Throwable) value;
                // A null error is replaced by a NullPointerException, so the report always carries
                // a cause.
                e_2.o(new yg.c_2("The exception was not handled due to missing onError handler in the subscribe() method call. Further reading: https://github.com/ReactiveX/RxJava/wiki/Error-Handling | " + error, error == null ? new NullPointerException() : error));
                break;
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "EmptyConsumer";
            default:
                return super.toString();
        }
    }
}
