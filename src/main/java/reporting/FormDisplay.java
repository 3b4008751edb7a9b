/*
 * Reporting event for a form being shown, holding the form info as an EventHandler; toString wraps
 * that handler's own string in quotes.
 */
package reporting;

import app.core2.EventHandler;
import app.support.PackageUtilsKt;

public final class FormDisplay extends PackageUtilsKt {
    public final EventHandler formInfo;

    public FormDisplay(EventHandler eventHandler) {
        this.formInfo = eventHandler;
    }

    @Override
    public final String toString() {
        return "ReportingEvent.FormDisplay{formInfo='" + this.formInfo + "'}";
    }
}
