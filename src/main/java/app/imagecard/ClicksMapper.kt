package app.imagecard

import android.view.View
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.Observable

/**
 * Both kinds give the view's clicks, so CLICKS and CLICKS_ALT behave alike.
 */
class ClicksMapper(@JvmField val kind: Int) : (View) -> Observable<Unit> {

    companion object {
        @JvmField
        val CLICKS = ClicksMapper(0)

        @JvmField
        val CLICKS_ALT = ClicksMapper(1)
    }

    override fun invoke(listenTo: View): Observable<Unit> =
        when (kind) {
            0 -> listenTo.clicks()
            else -> listenTo.clicks()
        }
}
