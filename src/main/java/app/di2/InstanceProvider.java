/*
 * Provider binding that returns the same constructor-supplied instance on every get.
 */
package app.di2;

public final class InstanceProvider implements ProviderBinding {
  public final Object instance;

  public InstanceProvider(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return instance;
  }
}
