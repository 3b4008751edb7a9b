// Written from its callers (a part of the player library that the repo lacks): only the members
// this app calls. The media selector's insecure base-URL setting, which the app hands to the
// player's configuration as a one-value stream (app.di.MediaSelectorProvider kind 4): the selector's
// configuration (MediaSelectorConfig) at the SDK's default address, which for this app is its setting
// media_selector_base_endpoint (read from the running application, as the SDK has no context here).
package uk.co.quarator.smpan;

import android.content.Context;

public final class MediaSelectorBaseUrl extends MediaSelectorConfig {

    public MediaSelectorBaseUrl() {
        super(defaultAddress());
    }

    private static String defaultAddress() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getString(app.getResources().getIdentifier("media_selector_base_endpoint", "string", app.getPackageName()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
