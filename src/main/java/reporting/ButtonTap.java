/*
 * Reporting event for a tapped button, holding the button's id and its reporting metadata.
 */
package reporting;

import json.JsonParser;
import app.support.PackageUtilsKt;
import text.TextJoiner;

public final class ButtonTap extends PackageUtilsKt {
    public final String buttonId;
    public final JsonParser reportingMetadata;

    public ButtonTap(JsonParser jsonParser, String buttonId) {
        this.buttonId = buttonId;
        this.reportingMetadata = jsonParser;
    }

    @Override
    public final String toString() {
        // Only buttonId is passed into the string, so the metadata never appears in toString.
        return TextJoiner.appendAndBuild(new StringBuilder("ReportingEvent.ButtonTap{buttonId='"), this.buttonId, "'}");
    }
}
