/*
 * Builds the authorise, sign-in and register URLs by adding one shared query string to the
 * matching endpoint from the default config. The query carries the redirect, client, context,
 * origin, top-level domain, hybrid flag, realm and PKCE code challenge. It also adds a language
 * tag on automotive devices and an isOtsi flag when remote config enables it.
 */
package uk.co.quarator.authtoolkit.federatedFlow

import app.auth.AuthConfiguration
import app.auth.FirebaseTokenProvider
import auth.AuthConfig
import java.util.Locale
import pkce.PKCEPerformer
import session.IdctaConfigRepository

class FederatedURLBuilder internal constructor(
    private val internalAuthConfig: AuthConfiguration,
    private val idctaConfigRepo: IdctaConfigRepository,
    private val pkcePerformer: PKCEPerformer,
    private val federatedAuthFlow: FederatedAuthenticationFlow,
    private val isAutomotive: Boolean
) {

    /**
     * This is read once at construction, giving a value such as "en-GB". An empty country leaves a
     * trailing hyphen, as in "en-".
     */
    private var deviceLanguage: String = "${Locale.getDefault().language}-${Locale.getDefault().country}"

    fun buildAuthoriseURL(): String {
        return buildFederatedUrl(idctaConfigRepo.defaultConfig.endpoints.authoriseUrl)
    }

    fun buildSignInURL(): String {
        return buildFederatedUrl(idctaConfigRepo.defaultConfig.endpoints.signInUrl)
    }

    fun buildRegisterURL(): String {
        return buildFederatedUrl(idctaConfigRepo.defaultConfig.endpoints.registerUrl)
    }

    private fun buildFederatedUrl(baseUrl: String): String {
        val authConfig = internalAuthConfig as FirebaseTokenProvider
        val tokenHolder = authConfig.tokenHolder
        val url = tokenHolder.idctaConfigUrl
        val tld = tld(url)
        val urlBuilder = StringBuilder(baseUrl)

        // The challenge is read on every build, so each URL carries whatever challenge the
        // performer holds at that moment.
        val codeChallenge = pkcePerformer.codeChallenge

        // Values are appended without URL encoding, so each one goes into the query exactly as
        // held.
        val federatedUrlString = StringBuilder("?thirdPartyRedirectUri=").append(tokenHolder.redirectUri)
            .append("&clientId=").append(authConfig.messageId)
            .append("&context=").append(tokenHolder.context)
            .append("&userOrigin=").append(tokenHolder.userOrigin)
            .append("&tld=").append(tld)
            .append("&isHybrid=").append(tokenHolder.isHybrid)
            .append("&realm=NMARealm")
            .append("&codeChallenge=").append(codeChallenge)
            .toString()

        urlBuilder.append(federatedUrlString)

        if (isAutomotive) {
            urlBuilder.append("&lang=$deviceLanguage")
        }

        if (federatedAuthFlow.isOtsiEnabled) {
            urlBuilder.append("&isOtsi=true")
        }

        return urlBuilder.toString()
    }

    private fun tld(idctaConfigUrl: String): String {
        var tld = "co.uk"
        if (idctaConfigUrl.contains(".com")) {
            tld = "com"
        }
        return tld
    }
}
