// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. Told when a setting has been applied (the app passes none).
package com.atinternet.tracker;

public interface SetConfigCallback {
    void setConfigEnd();
}
