// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. The device's channel: its tags, kept in the app's preferences and, with a
// push server (deviceUrl), registered there at take-off (POST channels/, which gives the channel id)
// and sent with that id on every change (a registration that failed is made by the next one, or by
// the push delivery's next poll).
package com.urbanairship.channel;

import com.urbanairship.PushServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AirshipChannel {

    private static final String TAGS_KEY = "com.urbanairship.push.TAGS";
    private static final String ID_KEY = "com.urbanairship.push.CHANNEL_ID";

    private final SharedPreferences preferences;
    private final String deviceUrl;

    public AirshipChannel(SharedPreferences preferences, String deviceUrl) {
        this.preferences = preferences;
        this.deviceUrl = deviceUrl;
        sendTags();
    }

    /**
     * Null until the push server has registered the channel.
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
        sendTags();
    }

    /** Registers the channel (until the server has given it an id) or updates its tags there. */
    public void updateRegistration() {
        sendTags();
    }

    private void sendTags() {
        PushServer.post(deviceUrl == null ? null : deviceUrl + "channels/", this::tagsBody,
                answer -> preferences.edit().putString(ID_KEY, answer.optString("channel_id", null)).commit());
    }

    private JSONObject tagsBody() {
        JSONObject body = new JSONObject();
        try {
            body.put("channel_id", getId() == null ? JSONObject.NULL : getId());
            body.put("tags", new JSONArray(getTags()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return body;
    }
}
