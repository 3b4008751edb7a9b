/*
 * Holds one analytics event and turns it into a JSONObject for sending. The constructor fixes the
 * identifying strings and the ContentDetails, while player is the only mutable field and is set
 * after construction. toJson writes the top-level keys, then nests the player's JSON and the
 * result of contentJson, which in turn nests the content's AppOrVersionInfo through its own
 * toJson. If building fails, the error is passed to UiUtils.logException and the partly filled
 * object is still returned.
 */
package app.analytics4;

import app.support.JsonValues;

import java.io.Serializable;

import org.json.JSONObject;

import thumbnail.UiUtils;

public final class AnalyticsEvent implements Serializable {

    public final String id;
    public final String time;
    public final String eventType;
    public final String destination;
    public final String producer;
    /**
     * The constructor leaves this null, and toJson writes it only when both it and content are
     * set.
     */
    public PlayerOrAppsFlyerInfo player;
    public final ContentDetails content;

    public AnalyticsEvent(String id,String time,String eventType,String destination,String producer,ContentDetails contentDetails) {
        this.id = id;
        this.time = time;
        this.eventType = eventType;
        this.destination = destination;
        this.producer = producer;
        this.content = contentDetails;
    }

    public final JSONObject contentJson() {

        // Stays null when there is no content, so toJson then drops the content key, because
        // JSONObject.put with a null value removes the key.
        JSONObject jSONObject = null;

        ContentDetails contentDetails = this.content;
        if (contentDetails != null) {
            jSONObject = new JSONObject();
            try {
                jSONObject.put("id", JsonValues.wrap(contentDetails.id));
                jSONObject.put("language", JsonValues.wrap(contentDetails.language));
                jSONObject.put("media_type", JsonValues.wrap(contentDetails.mediaType));
                jSONObject.put("type", JsonValues.wrap(contentDetails.type));
                jSONObject.put("title", JsonValues.wrap(contentDetails.title));
                jSONObject.put("mode", JsonValues.wrap(contentDetails.mode));
                AppOrVersionInfo version = contentDetails.version;
                // A null version leaves the version key out, for the same reason.
                jSONObject.put("version",version != null ? version.toJson() : null );
            } catch (Exception e) {
                UiUtils.logException(new RuntimeException("Unable to write Content to JSON String: ".concat(e.getMessage())));
            }
        }
        return jSONObject;
    }

    public final JSONObject toJson() {

        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("id", JsonValues.wrap(this.id));
            jSONObject.put("time", JsonValues.wrap(this.time));
            jSONObject.put("event_type", JsonValues.wrap(this.eventType));
            jSONObject.put("destination", JsonValues.wrap(this.destination));
            jSONObject.put("producer", JsonValues.wrap(this.producer));
            // A player without content is left out of the output.
            if (Boolean.valueOf(this.content != null && this.player != null).booleanValue()) jSONObject.put("player", this.player.toJson());
            jSONObject.put("content", contentJson());
        } catch (Exception e) {
            UiUtils.logException(new RuntimeException("Unable to write Event to JSON String: ".concat(e.getMessage())));
        }
        return jSONObject;
    }
}
