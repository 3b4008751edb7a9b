// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A video.
package com.atinternet.tracker;

public class Video extends RichMedia {
    Video(MediaPlayer player) {
        super(player);
    }

    public Video setDuration(int duration) {
        this.duration = duration;
        return this;
    }
}
