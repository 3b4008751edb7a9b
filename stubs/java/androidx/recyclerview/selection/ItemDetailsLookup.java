/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (Google Maven only, not served to this
 * build). Only the members the app calls, with the library's behaviour: single tap activates an item
 * or, once something is selected, toggles it; long press starts a selection.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        public boolean inSelectionHotspot(MotionEvent e) {
            return false;
        }
    }
}
