package viewevents

import android.view.View
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * A view's events as a stream; kind 0, its clicks (the view itself each time it is tapped). The
 * view has one click listener, set on subscribing and cleared on disposing.
 */
class ViewEventSource(val view: View, val kind: Int) : Observable<Any>() {

    override fun subscribeActual(observer: Observer<in Any>) {
        val listener = object : MainThreadDisposable(), View.OnClickListener {
            override fun onClick(v: View) {
                if (!isDisposed) observer.onNext(v)
            }

            override fun onDispose() = view.setOnClickListener(null)
        }
        observer.onSubscribe(listener)
        view.setOnClickListener(listener)
    }
}
