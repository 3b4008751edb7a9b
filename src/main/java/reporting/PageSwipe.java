/*
 * Pager event for a swipe between two pages, recording both page indexes and both page ids
 * alongside the pager data.
 */
package reporting;

import text.TextJoiner;
import pager.ViewRange;

public final class PageSwipe extends PageEvent {
    public final int fromPageIndex;
    public final String fromPageId;
    public final int toPageIndex;
    public final String toPageId;

    /**
     * The arguments alternate index and id: from index, from id, to index, to id.
     */
    public PageSwipe(ViewRange viewRange, int i, String str, int i2, String str2) {
        super(viewRange);
        this.fromPageIndex = i;
        this.fromPageId = str;
        this.toPageIndex = i2;
        this.toPageId = str2;
    }

    @Override
    public final String toString() {
        // A swipe from index 0, id "a" to index 1, id "b" prints PageSwipe{fromPageIndex=0,
        // toPageIndex=1, fromPageId='a', toPageId='b'}; pagerData is not printed.
        return TextJoiner.appendAndBuild(new StringBuilder("PageSwipe{fromPageIndex=").append(this.fromPageIndex).append(", toPageIndex=").append(this.toPageIndex).append(", fromPageId='").append(this.fromPageId).append("', toPageId='"), this.toPageId, "'}");
    }
}
