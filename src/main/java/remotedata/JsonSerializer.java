/*
 * Gives one shared CacheMode instance, reached through INSTANCE.
 */
package remotedata;

import cache.CacheMode;

public final class JsonSerializer extends CacheMode {
    public static final JsonSerializer INSTANCE = new JsonSerializer();
}
