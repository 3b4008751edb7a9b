package monitoring

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The network monitoring hook of the content and user-data clients. No monitoring service is part
 * of this app, so it hands every call on unchanged.
 */
class MonitorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
