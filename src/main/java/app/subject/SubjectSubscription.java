/*
 * Subscription handle whose AtomicBoolean value is the disposed flag. Disposing sets it once and
 * takes the handle out of its subject, and the subject skips flagged observers when delivering.
 */
package app.subject;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import app.reactive.Observer;

public final class SubjectSubscription extends AtomicBoolean implements Disposable {

    public final Observer observer;
    public final PublishSubject subject;

    public SubjectSubscription(Observer observer, PublishSubject subject) {
        this.observer = observer;
        this.subject = subject;
    }

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of repeated or concurrent dispose calls run remove.
        if (compareAndSet(false, true)) {
            subject.remove(this);
        }
    }

    @Override
    public final boolean isDisposed() {
        return get();
    }
}
