/*
 * Plain mutable holder whose two public fields back the AllowListHolder accessors, and each setter
 * stores the given reference as it is, null included.
 */
package app.data;

import java.util.List;

import allowlist.AllowListHolder;

public final class Payload implements AllowListHolder {


    public String title;

    /**
     * Raw List, so getAllowList returns it unchecked as a list of strings.
     */
    public List items;

    // The remote config's custom-tab allow list (items) and fallback browser (title)
    @Override
    public List<String> getAllowList() {
        return items;
    }

    @Override
    public void setAllowList(List<String> allowList) {
        items = allowList;
    }

    @Override
    public String getFallback() {
        return title;
    }

    @Override
    public void setFallback(String fallback) {
        title = fallback;
    }
}
