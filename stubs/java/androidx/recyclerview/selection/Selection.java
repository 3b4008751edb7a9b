/*
 * Stand-in for androidx.recyclerview:recyclerview-selection (Google Maven only, not served to this
 * build). Only the members the app calls, with the library's behaviour: single tap activates an item
 * or, once something is selected, toggles it; long press starts a selection.
 */
package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;

/** The selected keys, in the order they were selected. */
public class Selection<K> implements Iterable<K> {
    final LinkedHashSet<K> keys = new LinkedHashSet<>();

    public int size() {
        return keys.size();
    }

    public boolean isEmpty() {
        return keys.isEmpty();
    }

    public boolean contains(K key) {
        return keys.contains(key);
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }

    boolean add(K key) {
        return keys.add(key);
    }

    boolean remove(K key) {
        return keys.remove(key);
    }
}
