/*
 * One class serves two JSON shapes, chosen by type. Type 0 writes id and session_id, and any other
 * value writes id and puts sessionId under duration. Both branches write id the same way, so only
 * the second key and the log message differ between them. Errors are passed to
 * UiUtils.logException and the object built so far is returned.
 */
package app.analytics4;

import app.support.JsonValues;

import java.io.Serializable;

import org.json.JSONObject;

import thumbnail.UiUtils;

public final class AppOrVersionInfo implements Serializable {
    public final String id;
    public final String sessionId;
    /**
     * 0 selects the app form, and every other value selects the version form.
     */
    public final int type;

    public AppOrVersionInfo(String id, String sessionId, int type) {
        this.type = type;
        this.id = id;
        this.sessionId = sessionId;
    }

    public final JSONObject toJson() {
        String s = sessionId;
        switch (type) {
            case 0: {
                JSONObject json = new JSONObject();
                try {
                    switch (type) {
                        case 0: {
                            json.put("id", JsonValues.wrap(id));
                            break;
                        }
                        default: {
                            json.put("id", JsonValues.wrap(id));
                            break;
                        }
                    }
                    json.put("session_id", JsonValues.wrap(s));
                } catch (Exception e) {
                    UiUtils.logException(new RuntimeException("Unable to write App to JSON: ".concat(e.getMessage())));
                }
                return json;
            }
            default:
                JSONObject json = new JSONObject();
                try {
                    switch (type) {
                        case 0: {
                            json.put("id", JsonValues.wrap(id));
                            break;
                        }
                        default: {
                            json.put("id", JsonValues.wrap(id));
                            break;
                        }
                    }
                    // In the version form the sessionId field supplies the duration value.
                    json.put("duration", JsonValues.wrap(s));
                } catch (Exception e) {
                    UiUtils.logException(new RuntimeException("Unable to write Version to JSON String: ".concat(e.getMessage())));
                }
                return json;
        }
    }
}
