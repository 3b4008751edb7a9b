/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (Google Maven only, not served to this
 * build). Only the members the app calls, with the library's behaviour: single tap activates an item
 * or, once something is selected, toggles it; long press starts a selection.
 */
package androidx.recyclerview.selection;

import android.os.Bundle;

import java.util.ArrayList;

/** Writes a selection to a Bundle and reads it back. */
public abstract class StorageStrategy<K> {
    static final String SELECTION_KEY = "androidx.recyclerview.selection.entries";

    public abstract Bundle asBundle(Selection<K> selection);

    public abstract Selection<K> asSelection(Bundle state);

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<Long>() {
            @Override
            public Bundle asBundle(Selection<Long> selection) {
                long[] keys = new long[selection.size()];
                int i = 0;
                for (Long key : selection) {
                    keys[i++] = key;
                }
                Bundle bundle = new Bundle();
                bundle.putLongArray(SELECTION_KEY, keys);
                return bundle;
            }

            @Override
            public Selection<Long> asSelection(Bundle state) {
                Selection<Long> selection = new Selection<>();
                long[] keys = state.getLongArray(SELECTION_KEY);
                if (keys != null) {
                    for (long key : keys) {
                        selection.add(key);
                    }
                }
                return selection;
            }
        };
    }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>() {
            @Override
            public Bundle asBundle(Selection<String> selection) {
                ArrayList<String> keys = new ArrayList<>();
                for (String key : selection) {
                    keys.add(key);
                }
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(SELECTION_KEY, keys);
                return bundle;
            }

            @Override
            public Selection<String> asSelection(Bundle state) {
                Selection<String> selection = new Selection<>();
                ArrayList<String> keys = state.getStringArrayList(SELECTION_KEY);
                if (keys != null) {
                    for (String key : keys) {
                        selection.add(key);
                    }
                }
                return selection;
            }
        };
    }
}
