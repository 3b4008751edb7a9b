/*
 * Base event class holding a displayTime that is fixed at construction.
 */
package reporting;

public abstract class ReportingEvent {
    public final long displayTime;

    public ReportingEvent(long j) {
        this.displayTime = j;
    }
}
