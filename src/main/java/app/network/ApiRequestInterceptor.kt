/*
 * OkHttp interceptor that appends an api_key query parameter and sets headers from the
 * configuration on every request. Accept-Language, X-Application-Version and User-Agent always
 * overwrite. X-API-Version and Accept are added only when the request lacks them, with Accept
 * defaulting to application/json.
 */
package app.network

import okhttp3.Interceptor
import okhttp3.Response

class ApiRequestInterceptor(private val params: AwsReportingConfiguration) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    // Destructuring is positional, so this order must match the component order of
    // AwsReportingConfiguration.
    val (
      appKey,
      locale,
      apiVersion,
      appVersion,
      userAgent,
    ) = params
    val original = chain.request()
    val requestUrl = original.url.newBuilder()
      .addQueryParameter("api_key", appKey)
      .build()
    val request = original.newBuilder().apply {
      url(requestUrl)
      header("Accept-Language", locale)
      header("X-Application-Version", appVersion)
      header("User-Agent", userAgent)
      if (original.header("X-API-Version") == null) header("X-API-Version", apiVersion)
      if (original.header("Accept") == null) header("Accept", "application/json")
    }.build()
    return chain.proceed(request)
  }
}
