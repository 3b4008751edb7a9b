// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. Whether a parameter goes with every later hit.
package com.atinternet.tracker;

public class ParamOption {
    boolean persistent;

    public ParamOption setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }
}
