package app.di

import android.content.Context
import app.di2.ProviderBinding
import javax.inject.Provider
import mediaplayer.SmpAgentConfig

/**
 * Kinds 1-6 (the player's binding, media session, notification and playback command providers)
 * wait in ModuleProviderRoles.kt while those classes are out of the build.
 */
class ModuleProvider(private val factory: Provider<*>, private val index: Int): ProviderBinding {

    override fun get(): Any {
        // Each branch casts the factory's result to the type it needs. A result of another type
        // throws ClassCastException.
        return readAppName(factory.get() as Context)
    }
    companion object {
        /**
         * Builds the config from the app label with all spaces removed, for example "My App"
         * becomes "MyApp".
         */
        @JvmStatic
        fun readAppName(context: Context): SmpAgentConfig {
            val packageInfo = context.packageManager.getPackageInfo(
                    context.packageName, 0)
            return SmpAgentConfig(
                    context.getString(packageInfo.applicationInfo.labelRes)
                            .replace(" ", ""))
        }
    }
}
