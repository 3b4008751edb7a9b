package reporting;

/**
 * A play request's setting that the app never gives (its metadata's player theme, its session's
 * timeout policy), so it holds nothing.
 */
public final class ReportingTimer {
}
