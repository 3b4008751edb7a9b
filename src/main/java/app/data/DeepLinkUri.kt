/*
 * Reads the code and marketingOptIn query parameters out of a deep-link string once, at
 * construction time.
 */
package app.data

import java.net.URL

data class DeepLinkUri(val deepLinkUri: String) {
    val marketingOptIn: String?
    val code: String?

    init {
        marketingOptIn = getQueryParam(deepLinkUri, "marketingOptIn")
        code = getQueryParam(deepLinkUri, "code")
    }

    private fun getQueryParam(url: String, param: String): String? {
        val query = try {
            URL(url).query
        } catch (e: Exception) {
            null
        } ?: return null

        // Values stay URL-encoded, a key with no "=" maps to null, a repeated key keeps its last
        // value, and "a=b=c" yields "b".
        val params = query.split("&").associate { it.split("=").let { pair -> pair[0] to pair.getOrNull(1) } }

        return params[param]
    }
}
