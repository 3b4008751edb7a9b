// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. The hits a tracker keeps instead of sending.
package com.atinternet.tracker;

public class Offline {
    private final Tracker tracker;

    Offline(Tracker tracker) {
        this.tracker = tracker;
    }

    public void delete() {
        synchronized (tracker) {
            tracker.kept.clear();
        }
    }
}
