package auth.toolkit

import app.analytics6.AnalyticsTracker
import events.EventConsumerProvider

/**
 * The tracker the toolkit's sign-in pages report page views and user actions to, and which tells
 * the stats client of the user's state; null (nothing is sent) until the app sets one.
 */
object AnalyticsRegistry : EventConsumerProvider {
    @JvmStatic
    var statsTracker: AnalyticsTracker? = null
}
