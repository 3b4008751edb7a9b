/*
 * Pager event for an action fired on a page, holding the action id and its reporting metadata,
 * with the pager data kept by PageEvent.
 */
package reporting;

import json.JsonParser;
import pager.ViewRange;

public final class PageAction extends PageEvent {
    public final String actionId;
    public final JsonParser reportingMetadata;

    public PageAction(String str, JsonParser jsonParser, ViewRange viewRange) {
        super(viewRange);
        this.actionId = str;
        this.reportingMetadata = jsonParser;
    }

    @Override
    public final String toString() {
        // pagerData is left out of toString.
        return "PageAction{actionId='" + this.actionId + "', reportingMetadata=" + this.reportingMetadata + "}";
    }
}
