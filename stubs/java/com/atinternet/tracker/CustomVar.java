// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A custom variable and its kinds.
package com.atinternet.tracker;

public class CustomVar {
    public enum CustomVarType { App, Screen }
}
