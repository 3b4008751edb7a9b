package app.reactive;

import io.reactivex.disposables.Disposable;

/**
 * Gets onSubscribe first, then onNext values, then onError or onComplete.
 */
public interface Observer {

    //Called once the subscription has been set up
    void onSubscribe(Disposable d);

    //Provide a success value to the Observer.
    void onNext(Object t);

    //Signal to the Observer that the ObservableSource encountered an error
    void onError(Throwable e);

    //Signal to the Observer that the ObservableSource has finished sending push-based notifications.
    void onComplete();
}
