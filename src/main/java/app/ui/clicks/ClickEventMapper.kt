package app.ui.clicks

import android.view.View
import io.reactivex.Observable
import com.jakewharton.rxbinding3.view.clicks

/**
 * A single stateless instance shared by every view holder. It maps a view to its clicks
 * (RxBinding).
 */
object ClickEventMapper : (View) -> Observable<Any> {

    override operator fun invoke(listenTo: View): Observable<Any> = listenTo.clicks().cast(Any::class.java)
}
