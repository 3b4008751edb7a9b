// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. The visitor's consent: an opted-out visitor's hits are kept,
// not sent, once the tracker no longer sends them (setSendHitWhenOptOutEnabled(false)).
package com.atinternet.tracker;

public final class Privacy {
    static volatile boolean optedOut;

    private Privacy() {
    }

    public static void setVisitorOptIn() {
        optedOut = false;
    }

    public static void setVisitorOptOut() {
        optedOut = true;
    }
}
