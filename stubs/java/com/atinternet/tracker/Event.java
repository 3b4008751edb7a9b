// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. An event: its name and properties.
package com.atinternet.tracker;

import java.util.HashMap;
import java.util.Map;

public class Event {
    final String name;
    final Map<String, Object> properties;

    Event(String name, Map<String, Object> properties) {
        this.name = name;
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }
}
