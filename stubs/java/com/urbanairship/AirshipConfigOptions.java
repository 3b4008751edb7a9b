// Stand-in for the Airship push SDK (com.urbanairship), which no public registry serves: only the
// members this app calls. Holds the take-off configuration read from the properties assets;
// deviceUrl and analyticsUrl name the push server (here stubs/server.py), none: the device only.
package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Only the fields the app reads are kept; deviceUrl and analyticsUrl stay null unless a properties
 * file sets them, so nothing is sent anywhere, whereas the SDK's builder falls back to its own
 * default endpoints.
 */
public class AirshipConfigOptions {

    public final String appKey;
    public final String appSecret;
    public final boolean inProduction;
    public final String developmentAppKey;
    public final String developmentAppSecret;
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String site;
    public final boolean analyticsEnabled;
    public final String deviceUrl;
    public final String analyticsUrl;

    private AirshipConfigOptions(Builder builder) {
        this.inProduction = builder.inProduction;
        this.developmentAppKey = builder.developmentAppKey;
        this.developmentAppSecret = builder.developmentAppSecret;
        this.productionAppKey = builder.productionAppKey;
        this.productionAppSecret = builder.productionAppSecret;
        // A plain appKey/appSecret wins; otherwise the pair of the chosen environment is used.
        this.appKey = builder.appKey != null ? builder.appKey
                : (builder.inProduction ? builder.productionAppKey : builder.developmentAppKey);
        this.appSecret = builder.appSecret != null ? builder.appSecret
                : (builder.inProduction ? builder.productionAppSecret : builder.developmentAppSecret);
        this.site = builder.site;
        this.analyticsEnabled = builder.analyticsEnabled;
        this.deviceUrl = builder.deviceUrl;
        this.analyticsUrl = builder.analyticsUrl;
    }

    /**
     * Throws IllegalArgumentException when the chosen environment has no app key or secret.
     */
    public void validate() {
        // Only a null or empty key or secret is rejected here; the SDK's validate also rejects a
        // key or secret that does not match its app credential format.
        String env = inProduction ? "production" : "development";
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("Application configuration is invalid: no " + env + " app key");
        }
        if (appSecret == null || appSecret.isEmpty()) {
            throw new IllegalArgumentException("Application configuration is invalid: no " + env + " app secret");
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String appKey;
        private String appSecret;
        private String developmentAppKey;
        private String developmentAppSecret;
        private String productionAppKey;
        private String productionAppSecret;
        private String site = "US";
        private boolean inProduction;
        private boolean analyticsEnabled = true;
        private String deviceUrl;
        private String analyticsUrl;

        public Builder() {
        }

        /**
         * Reads a properties file from the assets; keys of a later file override earlier ones. A
         * missing or unreadable file is logged and leaves the builder unchanged.
         */
        public Builder applyProperties(Context context, String propertiesFile) {
            Properties properties = new Properties();
            try (InputStream in = context.getResources().getAssets().open(propertiesFile)) {
                properties.load(in);
            } catch (IOException e) {
                UALog.e("AirshipConfigOptions - Unable to apply config from file " + propertiesFile, e);
                return this;
            }
            for (String name : properties.stringPropertyNames()) {
                String value = properties.getProperty(name).trim();
                switch (name) {
                    case "appKey": appKey = value; break;
                    case "appSecret": appSecret = value; break;
                    case "developmentAppKey": developmentAppKey = value; break;
                    case "developmentAppSecret": developmentAppSecret = value; break;
                    case "productionAppKey": productionAppKey = value; break;
                    case "productionAppSecret": productionAppSecret = value; break;
                    case "inProduction": inProduction = Boolean.parseBoolean(value); break;
                    case "site": site = value; break;
                    case "analyticsEnabled": analyticsEnabled = Boolean.parseBoolean(value); break;
                    case "deviceUrl": deviceUrl = value; break;
                    case "analyticsUrl": analyticsUrl = value; break;
                    // Any other key is only logged here, while the SDK reads many more options
                    // from the same file, such as its log level.
                    default: UALog.d("AirshipConfigOptions - Unknown config key: " + name);
                }
            }
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
