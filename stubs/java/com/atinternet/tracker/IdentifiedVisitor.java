// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. The signed-in visitor's id, sent with every hit as "an".
package com.atinternet.tracker;

public class IdentifiedVisitor {
    private final Tracker tracker;

    IdentifiedVisitor(Tracker tracker) {
        this.tracker = tracker;
    }

    public Tracker set(String visitorId) {
        return tracker.setParam("an", visitorId, new ParamOption().setPersistent(true));
    }

    public Tracker unset() {
        tracker.unsetParam("an");
        return tracker;
    }
}
