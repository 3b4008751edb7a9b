package events

/**
 * Source of the consumer that the toolkit's analytics events go to (see AnalyticsRegistry).
 */
interface EventConsumerProvider
