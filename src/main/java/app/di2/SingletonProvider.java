/*
 * Caches the first value from factory using double-checked locking: after instance is set,
 * volatile reads skip the lock, and the second check inside synchronized lets only one thread call
 * the factory. instance must start as UNINITIALIZED; any other starting value is returned as is.
 */
package app.di2;

import javax.inject.Provider;

public final class SingletonProvider implements Provider {
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider factory;

  public volatile Object instance;

  @Override
  public Object get() {
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = instance;
        if (result == UNINITIALIZED) {
          result = factory.get();

          Object currentInstance = instance;
          // The lock is reentrant, so a factory that calls get again on this thread may already
          // have stored a value; an identical result is accepted and a different one throws.
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }

          instance = result;
          // The factory is not used again once the instance is cached.
          factory = null;
        }
      }
    }
    return result;
  }
}
