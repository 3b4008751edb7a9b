/*
 * Talks to the sign-in and token endpoints through the injected HTTP loader and turns their JSON
 * replies into stored sessions. Each public method builds an HttpRequest with a private builder
 * and sends it with httpClient.load. It then parses the UTF-8 body in the success callback and
 * reports back through callbacks or by resuming a suspended coroutine. The exchange and refresh
 * paths both end in storeTokens. That method stamps the tokens with a two-hour expiry from the
 * injected clock, resolves the user details and hands the bundle to a Factory for persistence.
 * Endpoints come from the config repository, and the auth-code request reads the access token back
 * from the shared store.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import app.auth.AuthException
import app.auth.session.AuthTokenRepository
import app.auth.session.Factory
import app.auth2.AuthDependencies
import app.auth2.TokenRefreshTimestamp
import app.comscore.ComscoreHashedUserId
import app.data.AuthResponse
import auth.callback.ImageLoader2
import auth.toolkit.Clock
import auth.token.AccessToken
import auth.token.IdToken
import auth.token.RefreshToken
import java.net.URLEncoder
import kotlin.coroutines.suspendCoroutine
import kotlin.text.Charsets
import kotlin.time.Duration.Companion.hours
import org.json.JSONException
import org.json.JSONObject
import request.HttpRequest
import request.HttpRequestBuilder
import session.IdctaConfigRepository
import session2.ActiveProfileId
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore

/*
    Handles api calls relating to authentication
 */
internal class AuthTokenProvider
/**
 * The store passed in is also cast to TokenStore in createAuthCodeHttpRequest, so it must
 * implement that type as well, or that call throws ClassCastException.
 */
constructor(
    private val httpClient: ImageLoader2,
    private val idctaConfigRepo: IdctaConfigRepository,
    private val store: KeyValueStore,
    private val clientId: String,
    private val userDetailsExtractor: UserDetailsExtractor,
    private val clock: Clock,
) : TokenProvider {

    // Lifetime given to both the access and id tokens in storeTokens: 2 hours is 7,200,000 ms.
    private val twoHoursInMillis = 2.hours.inWholeMilliseconds

    override suspend fun authorise(
        username: String,
        password: String,
        url: String
    ): Result<String> {
        // suspendCoroutine bridges the callback-based loader, so the coroutine resumes from
        // whichever of the success or error callbacks the loader calls.
        return suspendCoroutine { continuation ->
            val authUrl = nativeSignInRequest(username, password, url)

            httpClient.load(authUrl, { authorisedResponse ->
                try {

                    val responseString = String(authorisedResponse.data, Charsets.UTF_8)
                    // getString throws JSONException when the body is not JSON or has no "code"
                    // field, which sends control to the catch below.
                    val code = parseNativeSignInJSONResponse(responseString, "code")
                    continuation.resumeWith(Result.success(Result.success(code)))

                } catch (json: JSONException) {
                    // On a parse failure the body is read again for a "message" field; runCatching
                    // turns a second failure into null, so the JSONException may carry a null
                    // message.
                    val error = runCatching { parseNativeSignInJSONResponse(String(authorisedResponse.data, Charsets.UTF_8), "message") }.getOrNull()
                    continuation.resumeWith(Result.failure(JSONException(error)))
                }
            },
                { error ->
                    continuation.resumeWith(Result.failure(Exception("Uh oh, sorry, something went wrong")))
                })
        }
    }

    override fun exchange(authResponse: AuthResponse, codeVerifier: String, scope: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val exchangeTokenUrl = createTokenExchangeHTTPRequest(authResponse, codeVerifier, scope)

        httpClient.load(exchangeTokenUrl, { authorisedResponse ->
            try {
                val responseString = String(authorisedResponse.data, Charsets.UTF_8)
                val authTokens = parseAuthTokenJSONResponse(responseString)
                val userDetails = ResponseUserDetailExtractor.extractFromResponse(responseString)
                var failed = false
                // A fresh AuthTokenRepository over the shared store acts as the Factory here,
                // whereas refresh persists into a Factory supplied by its caller.
                storeTokens(authTokens, userDetails, AuthTokenRepository(store)) { failed = true; onFailure() }
                // The failed flag keeps onSuccess from running once storeTokens has reported a
                // missing user core or a storage AuthException, so each response leads to one of
                // the two callbacks.
                if (!failed) onSuccess()
            } catch (json: JSONException) {
                onFailure()
            }
        },
        { err ->
            onFailure()
        })
    }

    override suspend fun exchange(authResponse: AuthResponse, codeVerifier: String, scope: String): Result<Boolean> {
        return suspendCoroutine { continuation ->
            val exchangeTokenUrl = createTokenExchangeHTTPRequest(authResponse, codeVerifier, scope)

            httpClient.load(exchangeTokenUrl, { authorisedResponse ->
                try {
                    val responseString = String(authorisedResponse.data, Charsets.UTF_8)
                    val authTokens = parseAuthTokenJSONResponse(responseString)
                    val userDetails = ResponseUserDetailExtractor.extractFromResponse(responseString)
                    // The empty lambda ignores failures; result is null only when no user core
                    // could be found, and an AuthException while persisting still returns the
                    // built bundle.
                    val result = storeTokens(authTokens, userDetails, AuthTokenRepository(store)) { }
                    // Yields true only when the age bracket is "u13". A null result from a failed
                    // store, a missing user core or a missing bracket all give false.
                    val isChild = result?.userCore?.ageBracket?.let {
                        val kidAgeBracket = "u13"
                        it == kidAgeBracket
                    } ?: false

                    continuation.resumeWith(Result.success(Result.success(isChild)))
                } catch (json: JSONException) {
                    // Parse failures and loader errors both resume with a bare Exception, so
                    // callers see no difference between them.
                    continuation.resumeWith(Result.failure(Exception()))
                }
            },
                { err ->
                    continuation.resumeWith(Result.failure(Exception()))
                })
        }
    }

    // Failures report a code and a message: parse and storage failures, and loader errors without
    // a response, all use 1000 with "failed".
    override fun refresh(
        authenticationTokensStorage: Factory,
        refreshToken: RefreshToken,
        accessToken: AccessToken?,
        onSuccess: () -> Unit,
        onFailure: (Int, String?) -> Unit,
        activeProfileId: ActiveProfileId?,
        scope: String
    ) {
        val refreshTokenUrl = createTokenRefreshHTTPRequest(refreshToken, accessToken, activeProfileId, scope)

        httpClient.load(refreshTokenUrl, { authorisedResponse ->
            try {
                val responseString = String(authorisedResponse.data, Charsets.UTF_8)
                // The refresh reply nests the three tokens under "tokens", so that object is
                // unwrapped before the shared token parser runs.
                val authTokens = parseAuthTokenJSONResponseForRefresh(responseString)
                val userDetails = ResponseUserDetailExtractor.extractFromResponse(responseString)
                var failed = false
                storeTokens(authTokens, userDetails, authenticationTokensStorage) { failed = true; onFailure(1000, "failed") }
                if (!failed) onSuccess()
            } catch (json: JSONException) {
                onFailure(1000, "failed")
            }
        },
        {
            // When the loader error carries a response, its status code and raw body text pass
            // straight through to the caller.
            if (it.response != null) {
                onFailure(it.code, String(it.response.data, Charsets.UTF_8))
            } else {
                onFailure(1000, "failed")
            }
        }
        )
    }

    // The clientId parameter shadows the constructor's clientId, so the auth-code request uses the
    // value passed here.
    override fun requestAuthCode(clientId: String, redirectUri: String, onSuccess: (String) -> Unit, onFailure: () -> Unit) {

        val requestAuthCodeUrl = createAuthCodeHttpRequest(clientId, redirectUri)

        httpClient.load(requestAuthCodeUrl, { authorisedResponse ->
            try {
                // The code is taken from the reply's "access_token" field, as
                // parseAuthCodeJSONResponse reads it.
                val authCode = parseAuthCodeJSONResponse(String(authorisedResponse.data, Charsets.UTF_8))
                onSuccess(authCode)
            } catch (json: JSONException) {
                onFailure()
            }
        },
        { err ->
            onFailure()
        })
    }

    // Builds the session bundle and persists it. It returns null only after calling onFailure when
    // no user core is found. For example, a clock reading of 1,000 ms gives both the access and id
    // tokens an expiry of 7,201,000 ms.
    private fun storeTokens(
        tokens: FederatedAuthTokens,
        userDetailsFromResponse: UserDetails?,
        authenticationTokensStorage: Factory,
        onFailure: () -> Unit
    ): AuthDependencies? {
        val timestamp = clock.now()
        val tokenRefreshTimestamp = TokenRefreshTimestamp(timestamp)

        val twoHoursFromNow = timestamp + twoHoursInMillis

        val accessToken = AccessToken(tokens.accessToken, null, twoHoursFromNow)
        val idToken = IdToken(tokens.idToken, twoHoursFromNow)
        val refreshToken = RefreshToken(tokens.refreshToken)

        // Details parsed from the response take priority; the extractor decodes the id token only
        // as a fallback and may itself return null, which leads to the failure branch below.
        val userDetails = userDetailsFromResponse ?: userDetailsExtractor.extract(idToken.tokenValue)

        if (userDetails?.userCore == null) {
            onFailure()
            return null
        }
        val userCore = userDetails.userCore

        // The hashed id wraps the pseudonym only when the user core enables personalisation and a
        // pseudonym is present; in every other case it wraps null.
        val analyticsHashedId =
            if (userCore.enablePersonalisation && userDetails.analyticsPseudonym != null)
                ComscoreHashedUserId(userDetails.analyticsPseudonym) else ComscoreHashedUserId(null)

        val authTokens = AuthDependencies(accessToken, idToken, refreshToken, tokenRefreshTimestamp, userCore, analyticsHashedId)

        // The outcome of persisting is not reflected in the return value; a storage failure is
        // signalled only through onFailure.
        storeTokens(authenticationTokensStorage, authTokens, onFailure)

        return authTokens
    }

    private fun storeTokens(authenticationTokensStorage: Factory, authTokens: AuthDependencies, onFailure: () -> Unit) {
        try {
            // getOrThrow rethrows a failed Result; only AuthException is caught here, so any other
            // exception type propagates up to the load callback.
            authenticationTokensStorage.create(authTokens).getOrThrow()
        } catch (auth: AuthException) {
            onFailure()
        }
    }

    private fun nativeSignInRequest(
        username: String,
        password: String,
        authorizeURL: String
    ): HttpRequest {
        val headers = mapOf(
            "Accept" to "application/json",
            "Content-Type" to "application/x-www-form-urlencoded"
        )
        // Both fields are URL-encoded as UTF-8, so characters such as & or = in a username or
        // password do not split the form fields.
        val authBody = "username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}"

        val httpBuilder = HttpRequestBuilder.fromUrl(authorizeURL)
        httpBuilder.method = "POST"
        httpBuilder.headers.putAll(headers)
        httpBuilder.body = authBody

        return httpBuilder.build()
    }

    private fun createAuthCodeHttpRequest(clientId: String, redirectUri: String): HttpRequest {

        // The current access token, read from the store under "ACCESS_TOKEN", is sent below as the
        // subject_token of the exchange.
        val accessToken = (store as TokenStore).get(AccessToken::class.java, "ACCESS_TOKEN")
        val bearerToken = accessToken?.tokenValue.toString()

        val authUrl = idctaConfigRepo.defaultConfig.endpoints.authCodeUrl
        // Form body for a token-exchange grant that asks for a code for the given redirect URI,
        // using the stored access token as the subject.
        val bodyArguments = "client_id=" + clientId +
                "&grant_type=urn:ietf:params:oauth:grant-type:token-exchange" +
                "&requested_token_type=code" +
                "&redirect_uri=" + redirectUri +
                "&subject_token=" + bearerToken +
                "&subject_token_type=urn:ietf:params:oauth:token-type:access_token"

        val httpBuilder = HttpRequestBuilder.fromUrl(authUrl)
        httpBuilder.method = "POST"
        httpBuilder.headers.put("Content-Type", "application/x-www-form-urlencoded")
        httpBuilder.body = bodyArguments

        return httpBuilder.build()
    }

    private fun createTokenExchangeHTTPRequest(
        authorisedResponse: AuthResponse,
        codeVerifier: String,
        scope: String
    ): HttpRequest {

        // The code and PKCE verifier go in a JSON body, while the client id, realm, optional
        // marketing opt-in and scope go in the query string.
        val bodyArguments = JSONObject()
        bodyArguments.put("code", authorisedResponse.code)
        bodyArguments.put("code_verifier", codeVerifier)

        val tokenExchangeUrl =
            idctaConfigRepo.defaultConfig.endpoints.tokenUrl + "?clientId=$clientId&realm=NMARealm"

        var scopeAddition = tokenExchangeUrl

        val optIn = authorisedResponse.marketingOptIn
        // The opt-in is appended only when present. For example, true with scope "openid" ends the
        // URL in &marketingOptIn=true&scope=openid.
        if (optIn != null)
            scopeAddition += "&marketingOptIn=$optIn"

        scopeAddition += "&scope=$scope"

        val headers = mapOf(
            "Content-Type" to "application/json",
            "x-app-name" to "authtoolkit-android",
            "x-app-version" to "25.0.0"
        )

        val httpBuilder = HttpRequestBuilder.fromUrl(scopeAddition)
        httpBuilder.method = "POST"
        httpBuilder.headers.putAll(headers)
        httpBuilder.body = bodyArguments.toString()

        return httpBuilder.build()
    }

    private fun createTokenRefreshHTTPRequest(
        refreshToken: RefreshToken,
        accessToken: AccessToken?,
        activeProfileId: ActiveProfileId?,
        scope: String
    ): HttpRequest {
        var url = idctaConfigRepo.sessionEndpoints.refreshEndpoint
        // The refresh token always travels as a cookie. When an access token is given, the header
        // becomes "ckns_atkn=A; ckns_rtkn=R", with the access cookie first.
        var cookie = "ckns_rtkn=" + refreshToken.tokenValue

        val atkn = "ckns_atkn="
        var atknValue: String? = null
        if (accessToken != null) {
            atknValue = accessToken.tokenValue
        }
        val at = atkn + atknValue
        val rt = cookie
        if (accessToken != null) cookie =at + "; " + rt

        val headers = mapOf(
            Pair( "Cookie", cookie),
            "Accept" to "application/json",
            "x-app-name" to "authtoolkit-android",
            "x-app-version" to "25.0.0"
            )

        // With client C, profile "p1" and scope "s", the URL becomes
        // refreshEndpoint?clientId=C&realm=NMARealm&profileId=p1&scope=s.
        var scopeAddition = "$url?clientId=$clientId&realm=NMARealm"
        if (activeProfileId != null)
            scopeAddition = scopeAddition + "&profileId=" + activeProfileId.value
        scopeAddition += "&scope=$scope"

        val httpBuilder = HttpRequestBuilder.fromUrl(scopeAddition)
        // The request has no body; the tokens are sent only in the Cookie header.
        httpBuilder.method = "GET"
        httpBuilder.headers.putAll(headers)

        return httpBuilder.build()
    }

    private fun parseNativeSignInJSONResponse(response: String, stringResource: String): String {
        // A missing key throws JSONException, which callers rely on to reach their failure paths.
        return JSONObject(response).getString(stringResource)
    }

    private fun parseAuthCodeJSONResponse(response: String): String {
        val jsonObject = JSONObject(response)
        return jsonObject.getString("access_token")
    }

    // All three token fields are required; if any one is missing, a JSONException is thrown and
    // caught by the exchange or refresh caller.
    private fun parseAuthTokenJSONResponse(response: String): FederatedAuthTokens {
        val jsonObject = JSONObject(response)
        val accessToken = jsonObject.getString("access_token")
        val idToken = jsonObject.getString("id_token")
        val refreshToken = jsonObject.getString("refresh_token")

        return FederatedAuthTokens(
            accessToken = accessToken,
            idToken = idToken,
            refreshToken = refreshToken
        )
    }

    private fun parseAuthTokenJSONResponseForRefresh(response: String): FederatedAuthTokens {

        val jsonObject = JSONObject(response)
        // getJSONObject throws when "tokens" is absent. Re-serialising the nested object lets the
        // flat parser be reused unchanged.
        val tokens = jsonObject.getJSONObject("tokens").toString()

        return parseAuthTokenJSONResponse(tokens)
    }
}
