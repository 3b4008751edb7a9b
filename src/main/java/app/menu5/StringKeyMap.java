/*
 * Raw HashMap whose lookups and removals give a miss for any key that is not a String, without
 * consulting the map: null from get and remove, false from containsKey, the default from
 * getOrDefault.
 */
package app.menu5;

import java.util.HashMap;

public final class StringKeyMap extends HashMap {
    public StringKeyMap() {
    }

    @Override
    public final boolean containsKey(Object key) {
        return key instanceof String ? super.containsKey((String)key) : false;
    }

    @Override
    public final Object get(Object key) {
        return key instanceof String ? super.get((String)key) : null;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        return key instanceof String ? super.getOrDefault((String)key, defaultValue) : defaultValue;
    }

    @Override
    public final Object remove(Object key) {
        return key instanceof String ? super.remove((String)key) : null;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        // Removing with a null value always returns false and leaves the entry in place.
        return key instanceof String ? (value == null ? false : super.remove((String)key, value)) : false;
    }
}
