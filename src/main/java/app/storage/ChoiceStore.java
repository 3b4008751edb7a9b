/*
 * OkHttp CookieJar that keys stored cookies by the full URL string. It reads them back by
 * splitting on ';' and parsing each part against that URL.
 */
package app.storage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import storage.KeyValueStore;

/**
 * Keeps cookies in a key-value store under the request's URL.
 */
public final class ChoiceStore implements CookieJar {
    /**
     * Must be assigned before either method runs, because nothing here sets it.
     */
    public KeyValueStore store;

    @Override
    public final void saveFromResponse(HttpUrl contentId, List<Cookie> list) {
        for (Cookie tag : list) {
            String j = contentId.toString();
            String choiceData = tag.toString();
            // Each cookie is written under the URL string, as the text from Cookie.toString.
            this.store.write(j, choiceData);
        }
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl contentId) {
        String str = contentId.toString();
        String choiceData = this.store.read(str);
        // The result is empty, never null, when nothing is stored or no part parses.
        ArrayList arrayList = new ArrayList();
        if (choiceData != null && !choiceData.isEmpty()) {
            // stored entries are separated by ';'
            for (String string : choiceData.split(";")) {
                // Cookie.parse returns null for text it cannot read, and such parts are skipped.
                // For example, "a=1;b=2" yields two cookies.
                Cookie cookie = Cookie.parse(contentId, string);
                if (cookie != null) {
                    arrayList.add(cookie);
                }
            }
        }
        return arrayList;
    }
}
