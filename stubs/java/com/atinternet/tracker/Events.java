// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. Events wait until the tracker's dispatch().
package com.atinternet.tracker;

import java.util.Map;

public class Events {
    private final Tracker tracker;

    Events(Tracker tracker) {
        this.tracker = tracker;
    }

    public Event add(String name, Map<String, Object> properties) {
        Event event = new Event(name, properties);
        tracker.addEvent(event);
        return event;
    }
}
