/*
 * Declares the auth operations the framework delegates: wrapping an image loader as an
 * authenticated HTTP client, creating an auth manager from an encrypted client id and config, and
 * notification registration.
 */
package uk.co.quarator.maf;

import android.app.Application;

import auth.callback.ImageLoader2;

import app.auth.AuthManager;
import auth.AuthConfig;

import app.profile.ApiRequestSource;
import notifications.NotificationRegistrationCallback;

public interface AuthToolkitWrapper {
    public ImageLoader2 createAuthHttpClient(ImageLoader2 imageLoader);

    public AuthManager createAuthManager(Application application, String encryptedClientId, AuthConfig authConfig);

    public void registerForNotifications(ApiRequestSource apiRequestSource, NotificationRegistrationCallback callback);
}
