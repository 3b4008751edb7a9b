package reporting;

import app.support.PackageUtilsKt;

/**
 * Base for dismissal events. displayTime is fixed at construction and never changes.
 */
public abstract class ReportingEvent extends PackageUtilsKt {
    public final long displayTime;

    public ReportingEvent(long j) {
        this.displayTime = j;
    }
}
