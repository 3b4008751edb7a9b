/*
 * Base for pager reporting events, storing the ViewRange each one describes.
 */
package reporting;

import app.support.PackageUtilsKt;
import pager.ViewRange;

public abstract class PageEvent extends PackageUtilsKt {
    public final ViewRange pagerData;

    public PageEvent(ViewRange viewRange) {
        this.pagerData = viewRange;
    }
}
