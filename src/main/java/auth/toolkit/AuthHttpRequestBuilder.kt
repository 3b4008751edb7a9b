/*
 * Adds bearer authentication headers to HTTP requests and checks that the shared auth toolkit
 * exists. An instance also acts as an error callback that ignores errors, and as a key-value store
 * whose writes set cookies through Android's CookieManager.
 */
package auth.toolkit

import android.webkit.CookieManager
import auth.callback.ErrorCallback
import auth.callback.LoadError
import auth.token.AccessToken
import request.HttpRequest
import request.HttpRequestBuilder
import storage.KeyValueStore
import java.util.HashMap

class AuthHttpRequestBuilder : ErrorCallback, KeyValueStore {

    constructor()

    constructor(atk: AuthToolkit) {
        // Construction fails with IllegalStateException while AuthToolkit.instance is still null.
        requireAtk()
    }

    override fun error(error: LoadError) {}
    override fun read(key: String): String = ""
    override fun write(url: String, value: String) {
        CookieManager.getInstance().setCookie(url, value)
    }

    companion object {
        @JvmField
        val INSTANCE = AuthHttpRequestBuilder()

        @JvmStatic
        fun withAuthHeaders(
            request: HttpRequest,
            accessToken: AccessToken
        ): HttpRequest {
            val authHeaders = HashMap<String, String>().apply {
                put("Authorization", "Bearer ${accessToken.tokenValue}")
                put("X-Authentication-Provider", "idv5")
            }

            // The request's own headers are copied over the auth headers. A key the request
            // already carries, such as its own Authorization, therefore keeps the request's value.
            val headersToUse = HashMap<Any?, Any?>(authHeaders).apply { putAll(request.headers) }
            val builder = HttpRequestBuilder.fromRequest(request)
            builder.headers.putAll(headersToUse)
            return builder.build()
        }

        @JvmStatic
        fun requireAtk(): AuthToolkit {
            return AuthToolkit.instance ?: throw IllegalStateException("The auth toolkit is not initialised: configureOBTADEX() must run first")
        }
    }
}
