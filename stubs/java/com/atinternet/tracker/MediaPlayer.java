// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A media player of a tracker.
package com.atinternet.tracker;

public class MediaPlayer {
    final Tracker tracker;

    MediaPlayer(Tracker tracker) {
        this.tracker = tracker;
    }
}
