// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A tracker's screens.
package com.atinternet.tracker;

public class Screens {
    private final Tracker tracker;

    Screens(Tracker tracker) {
        this.tracker = tracker;
    }

    public Screen add(String name) {
        return new Screen(tracker, name);
    }

    public Screen add(String name, String chapter1, String chapter2, String chapter3) {
        Screen screen = new Screen(tracker, name);
        screen.setChapter1(chapter1);
        screen.setChapter2(chapter2);
        screen.setChapter3(chapter3);
        return screen;
    }
}
