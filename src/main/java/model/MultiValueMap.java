package model;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Maps each name to a list of values. Names keep their insertion order.
 */
public final class MultiValueMap {

    public final LinkedHashMap entries = new LinkedHashMap();

    public MultiValueMap() {
    }

    /** Replaces any values stored under the name with a list holding only the given value. */
    public final void addValue(String name, String value) {
        ArrayList values = new ArrayList();
        values.add(value);
        this.entries.put(name, values);
    }

    @Override
    public final boolean equals(Object other) {
        // A value that is not a MultiValueMap, including null, compares unequal. Name order is
        // ignored, but each value list is compared in order.
        if (!(other instanceof MultiValueMap)) {
            return super.equals(other);
        }
        return this.entries.equals(((MultiValueMap) other).entries);
    }
}
