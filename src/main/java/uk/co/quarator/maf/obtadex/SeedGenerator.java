/*
 * Returns a per-install seed kept in private SharedPreferences. The first call draws a
 * SecureRandom long and stores it, and every later call reads back that same value.
 */
package uk.co.quarator.maf.obtadex;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.SecureRandom;

class SeedGenerator {
    private static final String mSeedKey = "seed_key";
    private static final String mSharedPrefsStore = "seed_store";

    public SeedGenerator() {}

    public long getSeed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(mSharedPrefsStore, Context.MODE_PRIVATE);

        if (!sharedPreferences.contains(mSeedKey)) {
            long actualSeed = new SecureRandom().nextLong();
            sharedPreferences.edit().putLong(mSeedKey, actualSeed).apply();
        }

        // apply() updates the in-memory preferences at once, so this read sees a seed written just
        // above even before it reaches disk.
        return sharedPreferences.getLong(mSeedKey, 0);
    }
}
