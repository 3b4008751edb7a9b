package app.storage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import keyvalue.KeyValueStore;

import mh.q_2;
import mh.r_2;
import mh.z_2;

import cache.CacheMode;

/**
 * Keeps choices in a key-value store under the key contentId.j.
 */
public final class ChoiceStore implements r_2 {
    public KeyValueStore store;

    @Override
    public final void a(z_2 contentId, List<q_2> list) {
        for (q_2 tag : list) {
            String j = contentId.j;
            String choiceData = tag.toString();
            KeyValueStore kvs = this.store;
            kvs.put(j, choiceData);
        }
    }

    /**
     * Parses each ';'-separated stored entry for the content id; a missing or empty value gives an
     * empty list, never null.
     */
    @Override
    public final List<q_2> b(z_2 contentId) {
        String str = contentId.j;
        KeyValueStore kvs = this.store;
        String choiceData = kvs.get(str);
        ArrayList arrayList = new ArrayList();
        if (choiceData != null && !choiceData.isEmpty()) {
            // stored entries are separated by ';'
            for (String string : choiceData.split(";")) {
                Pattern pattern = q_2.j;
                arrayList.add(CacheMode.parse(contentId, string));
            }
        }
        return arrayList;
    }
}
