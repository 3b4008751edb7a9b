/*
 * Wraps one string value whose JSON key depends on type: 0 writes it under id, and any other type
 * writes it under playhead_position. AnalyticsEvent stores one as its player, and
 * StreamEventDetails keeps one as appsFlyer. A failed put is passed to UiUtils.logException, and
 * the possibly empty object is still returned.
 */
package app.analytics4;

import app.support.JsonValues;

import java.io.Serializable;

import org.json.JSONObject;

import thumbnail.UiUtils;

public final class PlayerOrAppsFlyerInfo implements Serializable  {

    public final String value;
    /**
     * 0 gives the id form, and every other value gives the playhead form.
     */
    public final int type;

    public PlayerOrAppsFlyerInfo(String value, int type) {
        this.type = type;
        this.value = value;
    }

    public final JSONObject toJson() {
        String s = value;
        switch (type) {
            case 0: {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("id", JsonValues.wrap(s));
                } catch (Exception e) {
                    UiUtils.logException(new RuntimeException("Unable to write Appsflyer to JSON String: ".concat(e.getMessage())));
                }
                return jSONObject;
            }
            default: {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("playhead_position", JsonValues.wrap(s));
                } catch (Exception e) {
                    UiUtils.logException(new RuntimeException("Unable to write Player to JSON String: ".concat(e.getMessage())));
                }
                return jSONObject;
            }
        }
    }
}
