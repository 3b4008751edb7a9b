/*
 * Multicasts each onNext value to every observer subscribed at that moment, keeping subscribers in
 * an immutable array that is replaced atomically on each add or remove. onError or onComplete
 * swaps in the TERMINATED marker and delivers the terminal event once. Later subscribers get the
 * stored error, or completion, at once. A SubjectSubscription marks itself disposed and calls
 * remove, which rebuilds the array without it. Disposed entries are skipped during delivery.
 */
package app.subject;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import app.reactive.Observer;
import io.reactivex.plugins.RxJavaPlugins;

public final class PublishSubject extends Subject {

    /**
     * TERMINATED and EMPTY are distinct zero-length arrays compared by identity, so a subject
     * whose subscribers all left never reads as terminated.
     */
    public static final SubjectSubscription[] TERMINATED = new SubjectSubscription[0];
    public static final SubjectSubscription[] EMPTY = new SubjectSubscription[0];

    public final AtomicReference subscribers;

    /**
     * Written before the array swap in onError, and a late subscriber reads it to choose onError
     * over onComplete.
     */
    public Throwable error;

    public PublishSubject() {
        subscribers = new AtomicReference<>(EMPTY);
    }

    @Override
    public final void onNext(Object value) {
        if (value == null) {
            throw new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        }
        // Iterates a snapshot, so observers added during delivery start with the next value.
        for (SubjectSubscription subscription : (SubjectSubscription[]) subscribers.get()) {
            if (!subscription.get()) {
                subscription.observer.onNext(value);
            }
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Once terminated, any new upstream is disposed at once, and otherwise it is ignored.
        if (subscribers.get() == TERMINATED) {
            disposable.dispose();
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e == null) {
            throw new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        }
        if (subscribers.get() == TERMINATED) {
            // A second error has no one to reach, so it goes to the global handler.
            RxJavaPlugins.onError(e);
            return;
        }
        error = e;
        // getAndSet hands the live array to exactly one terminating call, so each observer gets
        // the error at most once. Disposed observers' errors go to RxJavaPlugins instead.
        for (SubjectSubscription subjectSubscription : (SubjectSubscription[]) subscribers.getAndSet(TERMINATED)) {
            if (subjectSubscription.get()) {
                RxJavaPlugins.onError(e);
            } else {
                subjectSubscription.observer.onError(e);
            }
        }
    }

    @Override
    public final void subscribeActual(Observer observer) {
        SubjectSubscription subscription = new SubjectSubscription(observer, this);
        // Called before insertion so the observer can dispose early, and that case is caught after
        // the loop.
        observer.onSubscribe(subscription);
        SubjectSubscription[] current;
        SubjectSubscription[] updated;
        do {
            current = (SubjectSubscription[]) subscribers.get();
            // A late subscriber is not stored; it gets the terminal event replayed instead.
            if (current == TERMINATED) {
                Throwable error = this.error;
                if (error != null) {
                    observer.onError(error);
                    return;
                } else {
                    observer.onComplete();
                    return;
                }
            }
            int length = current.length;
            // With 2 subscribers the new array has length 3 and the newcomer sits at index 2. If
            // the compare-and-set fails because another thread changed the array, the copy is
            // redone from the fresh one.
            updated = new SubjectSubscription[length + 1];
            System.arraycopy(current, 0, updated, 0, length);
            updated[length] = subscription;
        } while (!subscribers.compareAndSet(current, updated));
        // Disposed while being added: take it out again
        if (subscription.get()) {
            remove(subscription);
        }
    }

    /**
     * Identity search, and it returns without change if the subject is terminated, empty or does
     * not hold the subscription.
     */
    public final void remove(SubjectSubscription subscription) {
        while (true) {
            SubjectSubscription[] current = (SubjectSubscription[]) subscribers.get();
            if (current != TERMINATED) {
                if (current != EMPTY) {
                    int length = current.length;
                    int j = 0;
                    while (true) {
                        if (j >= length) {
                            j = -1;
                            break;
                        } else if (current[j] == subscription) {
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (j >= 0) {
                        SubjectSubscription[] updated;
                        if (length == 1) {
                            // Removing the last subscriber reuses the shared EMPTY instance.
                            updated = EMPTY;
                        } else {
                            updated = new SubjectSubscription[(length - 1)];
                            System.arraycopy(current, 0, updated, 0, j);
                            // For length 4 and j 1: copy index 0, then indices 2 and 3 into 1 and
                            // 2, which is (4 - 1) - 1 = 2 elements.
                            System.arraycopy(current, j + 1, updated, j, (length - j) - 1);
                        }
                        // On failure the loop re-reads the array and searches again, since the
                        // index may have moved.
                        if (subscribers.compareAndSet(current, updated)) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final void onComplete() {
        // Repeat completion, or completion after an error, is dropped silently, unlike a repeated
        // onError.
        if (subscribers.get() == TERMINATED) {
            return;
        }
        for (SubjectSubscription subjectSubscription : (SubjectSubscription[]) subscribers.getAndSet(TERMINATED)) {
            if (!subjectSubscription.get()) {
                subjectSubscription.observer.onComplete();
            }
        }
    }
}
