package app.di2;

import javax.inject.Provider;

/**
 * A {@link Provider} that caches the value of its factory without locking.
 */
public final class DelegateFactory implements Provider {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider factory;

  public volatile Object instance;

  @Override
  public Object get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      Provider currentFactory = factory;
      // The factory is cleared only after instance is written, so re-reading instance returns the
      // cached value.
      if (currentFactory == null) {
        return instance;
      }
      result = currentFactory.get();

      instance = result;

      // The factory is not used again once the instance is cached.
      factory = null;
    }

    return result;
  }
}
