// Stand-in for the AT Internet tracker SDK (com.atinternet.tracker; no public registry serves it):
// only the members this app calls. A screen's custom variables, sent as x<index>.
package com.atinternet.tracker;

import java.util.LinkedHashMap;

public class CustomVars {
    final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public CustomVar add(int index, String value, CustomVar.CustomVarType type) {
        values.put("x" + index, value);
        return new CustomVar();
    }
}
