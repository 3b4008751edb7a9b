package app.network

import java.io.File

/**
 * What an endpoint's HTTP client sends with every request (ApiRequestInterceptor, in this order:
 * API key, language tag, API version, app version, user agent) and the folder of its response
 * cache.
 */
data class AwsReportingConfiguration(
    val appKey: String,
    val locale: String,
    val apiVersion: String,
    val appVersion: String,
    val userAgent: String,
    val cacheDirectory: File?
)
