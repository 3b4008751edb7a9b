// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. An audio medium.
package com.atinternet.tracker;

public class Audio extends RichMedia {
    Audio(MediaPlayer player) {
        super(player);
    }

    public Audio setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
