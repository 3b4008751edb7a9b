/*
 * Pager event for a page being shown, holding the pager data and the displayedAt time; toString
 * prints both.
 */
package reporting;

import pager.ViewRange;

public final class PageView extends PageEvent {
    public final long displayedAt;

    public PageView(ViewRange viewRange, long j) {
        super(viewRange);
        this.displayedAt = j;
    }

    @Override
    public final String toString() {
        return "ReportingEvent.PageView{pagerData=" + this.pagerData + ", displayedAt=" + this.displayedAt + "}";
    }
}
