package analytics

/**
 * Sends a page view with extra labels.
 */
interface AnalyticsClient {
    fun viewEvent(counterName: String, labels: Map<String, String>)
}
