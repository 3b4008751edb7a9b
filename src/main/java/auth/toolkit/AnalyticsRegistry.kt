package auth.toolkit

import events.EventConsumerProvider

/**
 * The tracker the toolkit's sign-in pages report page views and user actions to; null (nothing is
 * sent) until the app sets one.
 */
object AnalyticsRegistry : EventConsumerProvider {
    @JvmStatic
    var statsTracker: StatsTracker? = null

    interface StatsTracker {
        val analyticsClient: Any
        fun trackPage(counterName: String)
        fun trackUserAction(category: String, action: String)
    }
}
