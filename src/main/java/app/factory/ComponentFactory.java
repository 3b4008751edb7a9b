package app.factory;

import auth.callback.ImageLoader2;

/**
 * Implementations decide which ImageLoader2 createAuthHttpClient returns each time it is called.
 */
public interface ComponentFactory {
    ImageLoader2 createAuthHttpClient();
}
