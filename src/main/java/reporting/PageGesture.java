/*
 * Pager event for a gesture on a page, with the gesture id, its reporting metadata, and the pager
 * data held by PageEvent.
 */
package reporting;

import json.JsonParser;
import pager.ViewRange;

public final class PageGesture extends PageEvent {
    public final String gestureId;
    public final JsonParser reportingMetadata;

    public PageGesture(String str, JsonParser jsonParser, ViewRange viewRange) {
        super(viewRange);
        this.gestureId = str;
        this.reportingMetadata = jsonParser;
    }

    @Override
    public final String toString() {
        // toString leaves out pagerData and prints only the id and the metadata.
        return "PageGesture{gestureId='" + this.gestureId + "', reportingMetadata=" + this.reportingMetadata + "}";
    }
}
