package app.config3;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's preferences: one instance per process, over the app's shared preferences file
 * ("solmevanSharedPreference", which also holds the settings the config delivers) and the file of
 * the developer switches. Made without a context, it holds a media selector request's parts
 * instead (MediaSelectorRequest, AnalyticsHub kind 14): its log tags (primary), query parameters
 * (secondary, a MultiValueMap) and headers (tertiary).
 */
public final class LegacyHelper implements SolmevanPreference {

    private static LegacyHelper instance;

    public final Context context;
    public final SharedPreferences preferences;
    public Object secondary;
    public Object primary;
    public Object tertiary;

    public LegacyHelper() {
        this.context = null;
        this.preferences = null;
    }

    public LegacyHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("solmevanSharedPreference", Context.MODE_PRIVATE);
        this.secondary = context.getSharedPreferences("solmevanDeveloperSettings", Context.MODE_PRIVATE);
    }

    public static synchronized LegacyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LegacyHelper(context.getApplicationContext());
        }
        return instance;
    }

    // A switch that was never set means the live environment.
    @Override
    public boolean isEinsteinEnv() {
        return ((SharedPreferences) secondary).getBoolean("EINSTEIN_ENV_TEST_KEY", false);
    }

    @Override
    public boolean isNewtonEnv() {
        return ((SharedPreferences) secondary).getBoolean("NEWTON_UAS_OBTADEX_ENV_TEST_KEY", false);
    }

    @Override
    public boolean isAtiEnv() {
        return ((SharedPreferences) secondary).getBoolean("ATI_ENV_TEST_KEY", false);
    }

    @Override
    public SharedPreferences getSecondary() {
        return (SharedPreferences) secondary;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * The other-education-providers links that the last config stored (externalLinks.
     * otherEducationProviders, kept as JSON under OTHER_EDUCATION_PROVIDERS_KEY). A link the stored
     * object lacks, or every link when nothing was stored, is null.
     */
    public ProviderSettings loadProviderSettings() {
        String stored = preferences.getString("OTHER_EDUCATION_PROVIDERS_KEY", null);
        JSONObject json = new JSONObject();
        if (stored != null) {
            try {
                json = new JSONObject(stored);
            } catch (JSONException e) {
                // what is stored is not an object: no links
            }
        }
        return new ProviderSettings(json.optString("otherProvidersUrl", null), json.optString("providersPageUrl", null));
    }

    public static final class ProviderSettings {
        /** The menu's link to the other providers. */
        public final String otherProvidersUrl;
        /** The page that lists the other providers. */
        public final String providersPageUrl;

        public ProviderSettings(String otherProvidersUrl, String providersPageUrl) {
            this.otherProvidersUrl = otherProvidersUrl;
            this.providersPageUrl = providersPageUrl;
        }
    }
}
