/*
 * Records a dismissal caused by a button: its id, its description, whether it counted as a cancel,
 * and the display time kept by ReportingEvent.
 */
package reporting;

public final class DismissFromButton extends ReportingEvent {
    public final String buttonDescription;
    public final String buttonId;
    public final boolean cancel;

    public DismissFromButton(String str, boolean z, long j, String str2) {
        super(j);
        this.buttonId = str;
        this.buttonDescription = str2;
        this.cancel = z;
    }

    @Override
    public final String toString() {
        // All four values are printed; cancel and displayTime appear without quotes.
        return "ReportingEvent.DismissFromButton{buttonId='" + this.buttonId + "', buttonDescription='" + this.buttonDescription + "', cancel=" + this.cancel + ", displayTime=" + this.displayTime + "}";
    }
}
