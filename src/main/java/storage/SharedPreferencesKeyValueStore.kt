package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * KeyValueStore over the app's private SharedPreferences file of the given name.
 */
class SharedPreferencesKeyValueStore(context: Context, name: String) : KeyValueStore {
    private val preferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun read(key: String): String? = preferences.getString(key, null)

    override fun write(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }
}
