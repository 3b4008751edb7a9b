package app.ui.clicks

import android.view.View
import io.reactivex.Observable
import viewevents.ViewEventSource

/**
 * A single stateless instance shared by every view holder. It maps a view to a ViewEventSource of
 * type 0.
 */
object ClickEventMapper : (View) -> Observable<Any> {

    override operator fun invoke(listenTo: View): Observable<Any> = ViewEventSource(listenTo, 0)
}
