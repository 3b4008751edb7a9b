// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A tracker's media players.
package com.atinternet.tracker;

public class MediaPlayers {
    private final Tracker tracker;

    MediaPlayers(Tracker tracker) {
        this.tracker = tracker;
    }

    public MediaPlayer add() {
        return new MediaPlayer(tracker);
    }
}
