/*
 * Mutable holder: a long initialised to x0.c_2.c, a source that starts null, and an
 * insertion-ordered map.
 */
package compose.ui;

import java.util.LinkedHashMap;

public final class StateHolder {
    public long lastUpdate;
    public x.o_2 source;
    public final LinkedHashMap entries;
    public StateHolder() {
        this.entries = new LinkedHashMap();
        this.lastUpdate = x0.c_2.c;
    }
}
