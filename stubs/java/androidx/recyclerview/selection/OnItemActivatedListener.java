/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (Google Maven only, not served to this
 * build). Only the members the app calls, with the library's behaviour: single tap activates an item
 * or, once something is selected, toggles it; long press starts a selection.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public interface OnItemActivatedListener<K> {
    boolean onItemActivated(ItemDetailsLookup.ItemDetails<K> item, MotionEvent e);
}
