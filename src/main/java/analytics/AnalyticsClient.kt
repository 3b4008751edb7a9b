package analytics

/**
 * Sends a page view with extra labels.
 */
interface AnalyticsClient {
    fun viewEvent(counterName: String, labels: HashMap<String, String>?)
}
