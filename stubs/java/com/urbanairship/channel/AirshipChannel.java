// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. The device's channel: its tags, kept in the app's preferences.
package com.urbanairship.channel;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AirshipChannel {

    private static final String TAGS_KEY = "com.urbanairship.push.TAGS";
    private static final String ID_KEY = "com.urbanairship.push.CHANNEL_ID";

    private final SharedPreferences preferences;

    public AirshipChannel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Null until a channel has been registered; this stand-in has no registration server.
     */
    public String getId() {
        return preferences.getString(ID_KEY, null);
    }

    public Set<String> getTags() {
        return Collections.unmodifiableSet(new HashSet<>(preferences.getStringSet(TAGS_KEY, Collections.emptySet())));
    }

    public TagEditor editTags() {
        return new TagEditor(this);
    }

    synchronized void applyTagEdits(Set<String> tagsToAdd, Set<String> tagsToRemove, boolean clear) {
        Set<String> tags = clear ? new HashSet<>() : new HashSet<>(getTags());
        tags.addAll(tagsToAdd);
        tags.removeAll(tagsToRemove);
        preferences.edit().putStringSet(TAGS_KEY, tags).apply();
    }
}
