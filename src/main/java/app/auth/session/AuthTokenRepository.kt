package app.auth.session

import app.auth.AuthException
import app.auth.UserSession
import app.auth.result.AuthResultSource
import app.auth.result.FailureResult
import app.auth.result.ResultSuccess
import app.auth2.AuthDependencies
import app.auth2.TokenRefreshTimestamp
import app.comscore.ComscoreHashedUserId
import app.result.ResultProvider
import app.result.ResultSupplier
import app.support.toAuthTokenMap
import app.ui.util.ThemeUtils
import auth.token.AccessToken
import auth.token.IdToken
import auth.token.RefreshToken
import signin.AccountSection
import uk.co.quarator.iDAuth.v5.simplestore.c_2
import uk.co.quarator.iDAuth.v5.simplestore.d_2

class AuthTokenRepository(
    private val simpleStore: c_2
) : Factory, ResultSupplier, ResultProvider, AuthResultSource {

    override fun create(authenticationTokens: AuthDependencies): ThemeUtils =
         saveAuthToSimpleStore(authenticationTokens)

    override fun getResult(): ThemeUtils =
        getAccessTokenFromSimpleStorage()

    override fun getResult2(): ThemeUtils =
        getRefreshTokenFromSimpleStorage()

    override fun getAuthState(): ThemeUtils {
       return try {
           val accessToken = getResult().get() as AccessToken? ?: return ResultSuccess(null)
            ResultSuccess(
                UserSession(
                    accessToken = accessToken,
                    userId = (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).b(
                        uk.co.quarator.iDAuth.v5.usercore.b_2::class.java, "USER_CORE"
                    ),
                    comscoreHashedUserId = (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).b(
                        ComscoreHashedUserId::class.java, "COMSCORE_HASHED_USER_ID"
                    ),
                    idToken = (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).b(IdToken::class.java, "ID_TOKEN"),
                    tokenRefreshTimestamp = (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2)
                        .b(TokenRefreshTimestamp::class.java, "TOKEN_REFRESH_TIMESTAMP")?.value,
                    account = AccountSection.ACCOUNT
                )
            )

        } catch (e: d_2) {
            FailureResult(AuthException(null, e))

        }

    }

    private fun getRefreshTokenFromSimpleStorage(): ThemeUtils {
        return try {
            ResultSuccess(
                (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).b(RefreshToken::class.java, "REFRESH_TOKEN")
            )

        } catch (e: d_2) {
            FailureResult(e)

        }
    }

    private fun getAccessTokenFromSimpleStorage(): ThemeUtils {
        return try {
            ResultSuccess(
                (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).b(AccessToken::class.java, "ACCESS_TOKEN")
            )
        } catch (e: d_2) {
            FailureResult(e)
        }
    }

    private fun saveAuthToSimpleStore(authenticationTokens: AuthDependencies): ThemeUtils {
        return try {
            (simpleStore as uk.co.quarator.iDAuth.v5.simplestore.b_2).d(
                toAuthTokenMap(authenticationTokens)
            )
            ResultSuccess(Unit)
        } catch (e: d_2) {
            FailureResult(e)
        }
    }
}
