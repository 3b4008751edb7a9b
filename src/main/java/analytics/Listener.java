package analytics;

/**
 * The listener of the stats client (AnalyticsReporter.listener): a play request's AV statistics
 * (stats.StatsReporter) register as it. What the client tells it is known from no caller, so it
 * has no members.
 */
public interface Listener {
}
