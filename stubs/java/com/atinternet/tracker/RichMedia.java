// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A medium a player plays: each action is sent as a hit
// (a: the action, m1: the duration in seconds, buf: 1 for buffering in sendInfo).
package com.atinternet.tracker;

import java.util.LinkedHashMap;

public abstract class RichMedia {
    final MediaPlayer player;
    int duration;

    RichMedia(MediaPlayer player) {
        this.player = player;
    }

    public int getDuration() {
        return duration;
    }

    private void send(String action, String buffering) {
        LinkedHashMap<String, String> hit = new LinkedHashMap<>();
        hit.put("a", action);
        hit.put("m1", String.valueOf(duration));
        if (buffering != null) {
            hit.put("buf", buffering);
        }
        player.tracker.send(hit);
    }

    public void sendPause() {
        send("pause", null);
    }

    public void sendStop() {
        send("stop", null);
    }

    public void sendMove() {
        send("move", null);
    }

    public void sendInfo(boolean buffering) {
        send("info", buffering ? "1" : "0");
    }
}
