package header

import android.content.Context
import app.context.AndroidContext
import app.factory.ComponentFactory
import app.storage.HttpServiceBuilder
import auth.callback.ImageLoader2
import okhttp3.OkHttpClient

/**
 * The application's context for the screens that read settings through it, and the factory of the
 * plain HTTP client of the config service: the app's HTTP client with its own user agent, cache
 * and cookie store, and no sign-in.
 */
class VersionHeaderUserAgent(context: Context) : AndroidContext(context), ComponentFactory {
    override fun createAuthHttpClient(): ImageLoader2 = HttpServiceBuilder(source, OkHttpClient()).build()
}
