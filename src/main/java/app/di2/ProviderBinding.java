/*
 * Marker subtype of Provider with no members of its own.
 */
package app.di2;

import javax.inject.Provider;

public interface ProviderBinding extends Provider {}
