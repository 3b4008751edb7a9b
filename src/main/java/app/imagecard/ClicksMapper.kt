package app.imagecard

import android.view.View

/**
 * Both kinds build ae.b_2(view, 0), so CLICKS and CLICKS_ALT behave alike.
 */
class ClicksMapper(@JvmField val kind: Int) : (View) -> ae.b_2 {

    companion object {
        @JvmField
        val CLICKS = ClicksMapper(0)

        @JvmField
        val CLICKS_ALT = ClicksMapper(1)
    }

    override fun invoke(listenTo: View): ae.b_2 =
        when (kind) {
            0 -> ae.b_2(listenTo, 0)
            else -> ae.b_2(listenTo, 0)
        }
}
