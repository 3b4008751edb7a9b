package app.ui.clicks

import android.view.View
import reactive.Source
import viewevents.ViewEventSource

/**
 * A single stateless instance shared by every view holder. It maps a view to a ViewEventSource of
 * type 0.
 */
object ClickEventMapper : (View) -> Source {

    override operator fun invoke(listenTo: View): Source = ViewEventSource(listenTo, 0)
}
