package app.factory;

import auth.callback.ImageLoader2;

/**
 * Implementations decide which ImageLoader2 create returns each time it is called.
 */
public interface ComponentFactory {
    ImageLoader2 create();
}
