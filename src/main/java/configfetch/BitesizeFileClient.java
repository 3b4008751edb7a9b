package configfetch;

import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;

import app.config3.LegacyHelper;
import app.config3.SolmevanPreference;

/**
 * The config the app has on the device: the copy last downloaded for this app version (Download
 * keeps it in the preferences), else the one bundled with the app. A copy kept for another version
 * is not used.
 */
public final class BitesizeFileClient {

    static final String CONFIG_VERSION_KEY = "CONFIG_CACHE_APP_VERSION";
    static final String CONFIG_KEY = "CONFIG_CACHE";

    public final FileClientHandlerResticted bundled;
    public final String appVersion;
    public final SolmevanPreference preferences;

    public BitesizeFileClient(FileClientHandlerResticted bundled, String appVersion, SolmevanPreference preferences) {
        this.bundled = bundled;
        this.appVersion = appVersion;
        this.preferences = preferences;
    }

    /**
     * The kept copy for this version, else the bundled file; null when neither is there.
     */
    public byte[] read() {
        SharedPreferences prefs = ((LegacyHelper) preferences).preferences;
        String cached = prefs.getString(CONFIG_KEY, null);
        if (cached != null && appVersion.equals(prefs.getString(CONFIG_VERSION_KEY, null))) {
            return cached.getBytes(StandardCharsets.UTF_8);
        }
        return bundled.read();
    }
}
