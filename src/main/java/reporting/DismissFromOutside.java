/*
 * Records a dismissal from outside the content; it carries only the display time.
 */
package reporting;

public final class DismissFromOutside extends ReportingEvent {
    public DismissFromOutside(long j) {
        super(j);
    }

    @Override
    public final String toString() {
        return "ReportingEvent.DismissFromOutside{displayTime=" + this.displayTime + "}";
    }
}
