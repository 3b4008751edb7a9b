package cache;

import android.content.Context;

import java.io.File;

/**
 * The folder of one HTTP response cache, inside the app's cache folder.
 */
public final class CacheFactory {

    private CacheFactory() {
    }

    public static File create(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
