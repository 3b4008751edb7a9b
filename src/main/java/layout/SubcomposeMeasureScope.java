/*
 * Layout scope that composes content for a slot id during measurement and returns the resulting
 * list.
 */
package layout;

import java.util.List;

import kotlin.jvm.functions.Function2;

public interface SubcomposeMeasureScope extends LayoutScope {
    public List subcompose(Object slotId, Function2 content);
}
