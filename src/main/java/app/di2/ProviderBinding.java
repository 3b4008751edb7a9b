package app.di2;

import app.provider.Provider;

/**
 * Marks providers used as bindings. It adds no methods to Provider.
 */
public interface ProviderBinding extends Provider {}
