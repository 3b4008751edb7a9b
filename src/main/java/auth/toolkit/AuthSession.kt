package auth.toolkit

import app.auth.AuthManager
import app.auth.AuthSessionManager
import app.auth.NotAuthorisedException
import auth.callback.Cancellable
import auth.callback.ErrorCallback
import auth.callback.ImageLoader2
import auth.callback.LoadError
import auth.callback.LoadFailure
import auth.callback.SuccessCallback
import request.HttpRequest

/**
 * HTTP client that sends each request of the wrapped client with the signed-in user's access
 * token (AuthHttpRequestBuilder.withAuthHeaders). Error codes: 2000 the URL is not https, 2002 no
 * user is signed in.
 */
class AuthSession(
    private val wrappedHttpClient: ImageLoader2,
    private val authManager: AuthManager
) : ImageLoader2 {

    override fun load(request: HttpRequest, onSuccess: SuccessCallback, onError: ErrorCallback): Cancellable? {
        return when (val authorised = authorise(request)) {
            is HttpRequest -> wrappedHttpClient.load(authorised, onSuccess, onError)
            else -> {
                onError.error(authorised as LoadError)
                null
            }
        }
    }

    override fun validate(request: HttpRequest): LoadFailure {
        return when (val authorised = authorise(request)) {
            is HttpRequest -> wrappedHttpClient.validate(authorised)
            else -> LoadFailure.failure(authorised as LoadError)
        }
    }

    /** The request with the auth headers, or the LoadError to report. */
    private fun authorise(request: HttpRequest): Any {
        if (!request.url.startsWith("https://")) {
            return LoadError(2000, null)
        }
        val sessionManager = authManager as AuthSessionManager
        return try {
            AuthHttpRequestBuilder.withAuthHeaders(request, sessionManager.requireAccessToken())
        } catch (e: NotAuthorisedException) {
            LoadError(2002, null)
        }
    }
}
