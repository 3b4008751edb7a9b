/*
 * Builds token stores, cookie clearing and a sign-out coordinator over one key-value store. On
 * construction it publishes itself and its collaborators into app.support globals, then reconciles
 * auto sign-in state with data stored by other packages. The token accessors read through
 * accessTokenStore and turn an absent token into NotAuthorisedException carrying
 * authConfiguration.messageId. refreshTokens fetches both tokens, picks a Factory by whether a
 * profile id is given, and hands off to the TokenRefresher. Auth failures there are reported to
 * the listener as a RefreshTokenFailedEvent.
 */
package app.auth

import app.auth.session.AuthTokenRepository
import app.auth.session.Factory
import app.auth.session.TokenRefresher
import app.autosignin.AutoSignInController
import app.autosignin.AutoSignInReader
import app.autosignin.AutoSignInSyncer
import app.autosignin.AutoSignInUserData
import app.cookies.CookieSync
import app.holder.AppConfig
import app.result.CombinedTokenStore
import app.result.ProfileStore
import app.signout.SignOutCoordinator
import app.support.configStore
import app.support.connectionStore
import app.support.jobHolder
import app.support.logger
import auth.authorization.AuthorizationCoordinator
import auth.authorization.SignInHistory
import auth.callback.ImageLoader2
import auth.result.AuthResultSource
import auth.result.FailureResult
import auth.result.ResultSuccess
import auth.token.AccessToken
import auth.token.RefreshToken
import auth.toolkit.ErrorReporter
import auth.toolkit.RemoteConfigRepository
import auth.toolkit.SignInOption
import cookies.CookieWriter
import events.EventConsumerProvider
import session.IdctaConfigRepository
import session2.ActiveProfileId
import session2.SessionBinding
import signout.PreSignOutTaskRegistry
import storage.KeyValueStore as SettingsStore
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider
import uk.co.quarator.iDAuth.events.RefreshTokenFailedEvent
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore
import uk.co.quarator.iDAuth.v5.usercore.UserCore

/**
 * Holds the signed-in session: tokens, the current user, sign-out and restoring auto sign-in.
 */
class AuthSessionManager(
  private val authConfiguration: AuthConfiguration,
  private val simpleStore: KeyValueStore,
  bbcHttpClient: ImageLoader2,
  facade: CookieWriter,
  configRepo: RemoteConfigRepository,
  val authorizationCoordinator: AuthorizationCoordinator?,
  eventConsumerProvider: EventConsumerProvider,
  idctaConfigRepo: IdctaConfigRepository,
  preSignOutTaskRegistry: PreSignOutTaskRegistry,
  reporter: ErrorReporter,
  private val tokenProvider: TokenProvider,
  private val autoSignInPerformer: AutoSignInController,
  private val tokenRefreshCoordinator: TokenRefresher,
  val autoSignInStorage: SettingsStore,
  loginProviderWriter: AutoSignInSyncer,
) : AuthManager {

  /**
   * All three stores are built on the same simpleStore instance.
   */
  private val accessTokenStore = CombinedTokenStore(simpleStore)
  private val refreshTokenStore = ProfileStore(simpleStore)
  private val tokenStore = AuthTokenRepository(simpleStore)
  /**
   * The cookie blocklist is read from the last known remote config once, here at construction.
   */
  private val cookieClearer: CookieSync = CookieSync(
    facade, authConfiguration, idctaConfigRepo, configRepo.getLastKnownConfig().cookieBlocklist
  )
  val signOutCoordinator: SignOutCoordinator =
    SignOutCoordinator(
      authConfiguration, simpleStore, cookieClearer, preSignOutTaskRegistry, reporter, loginProviderWriter
    )
  val signInHistory = SignInHistory(autoSignInStorage)

  /**
   * The app.support holders are assigned before restoreAutoSignIn runs, so they are already set
   * for anything reached from it.
   */
  init {
    val authorizationEventDispatcher = AppConfig.getInstance()
    val sessionBinding = SessionBinding(signOutCoordinator, authorizationEventDispatcher)

    app.support.tokenProvider = tokenProvider
    // This global points at this manager itself.
    connectionStore = this
    jobHolder = sessionBinding
    configStore = eventConsumerProvider
    logger = configRepo

    restoreAutoSignIn()
  }

  /**
   * There are two branches. When signed in or locally signed out, it only checks for a global
   * sign-out recorded by another package. Otherwise, with auto sign-in enabled, it derives the
   * auto sign-in state from the user data stored by the configured packages.
   */
  private fun restoreAutoSignIn() {
    val signedIn = isSignedIn()
    val loginProviderReader = autoSignInPerformer.loginProviderReader
    // Only the exact string "true" counts as a local sign-out.
    val userRequestedSignOut = autoSignInStorage.read("local_sign_out_flag") == "true"

    if (signedIn || userRequestedSignOut) {
      // isSignedIn is checked again here, so a user who has only the local sign-out flag set never
      // reaches the global sign-out check.
      if (isSignedIn() && autoSignInPerformer.isAutoSignInEnabled()) {
        // Reads the signed-in user's pseudonym from the USER_CORE entry of the controller's store.
        val userCore = (autoSignInPerformer.simpleStore as TokenStore).get(UserCore::class.java, "USER_CORE") as UserCore
        val signedInUserPseudonym = userCore.pseudonym
        val packageName = loginProviderReader.context.packageName
        val readUserData: AutoSignInUserData? = AutoSignInReader.readUserData(
          loginProviderReader.context, packageName
        )

        // Signs out only when another app recorded a global sign-out for the same pseudonym that
        // is signed in here; a record for a different user is ignored.
        if (readUserData != null && readUserData.globalSignOutCalled) {
          if (signedInUserPseudonym == readUserData.userPseudonym) {
            val signOutLevel = 3
            val testMode = true
            signOutCoordinator.performSignOut(signOutLevel, testMode)
          }
        }
      }
    } else if (autoSignInPerformer.isAutoSignInEnabled()) {
      // Collects auto sign-in data from every package in the last known config list; packages with
      // no data are skipped.
      val autoSignInPackageList = autoSignInPerformer.configRepo.getLastKnownConfig().autoSignInPackageList
      val dataList = ArrayList<AutoSignInUserData>()
      for (packageName in autoSignInPackageList) {
        val userData = AutoSignInReader.readUserData(loginProviderReader.context, packageName)
        if (userData != null) {
          dataList.add(userData)
        }
      }

      // Grouping by pseudonym counts the distinct users. For example, two entries for A and one
      // for B give two keys.
      val mapByPseudonym = dataList.groupBy { it.userPseudonym }
      // When no package has data, the state becomes ENABLE and no token is refreshed.
      if (mapByPseudonym.isEmpty()) {
        autoSignInPerformer.autoSignInState = SignInOption.ENABLE
        return
      }

      // Takes the newest entry by tokenStoredTimestamp across all users; dataList is non-empty
      // here because the map is.
      val userDatum: AutoSignInUserData? = dataList.maxBy { it.tokenStoredTimestamp }
      if (userDatum != null) {
        // With one distinct user it refreshes with the newest token if present, then adopts that
        // entry's option. For example, entries for A at times 5 and 9 use the time-9 entry.
        if (mapByPseudonym.size == 1) {
          if (userDatum.token.isNotEmpty()) {
            autoSignInPerformer.refreshToken(userDatum.token)
          }

          autoSignInPerformer.autoSignInState = userDatum.autoSignInOption
          return
        }
        if (mapByPseudonym.keys.any { it.isNotEmpty() }) {
          if (mapByPseudonym.size > 1) {
            // The refresh happens only if some user has exactly one entry and that entry has an
            // empty token. For example, A with one empty-token entry and B with the newest token
            // refreshes with B's token.
            if (mapByPseudonym.values.any { it.size == 1 && it[0].token.isEmpty() }) {
              if (userDatum.token.isNotEmpty()) {
                autoSignInPerformer.refreshToken(userDatum.token)
              }
            }

            // The newest entry's option is adopted whether or not a refresh happened.
            autoSignInPerformer.autoSignInState = userDatum.autoSignInOption
            return
          }
          autoSignInPerformer.autoSignInState = SignInOption.ENABLE
          return
        }
        autoSignInPerformer.autoSignInState = userDatum.autoSignInOption
      }
    }
  }

  /**
   * Both a null token and an AuthException from getOrThrow become NotAuthorisedException; for the
   * exception, the original is kept as the cause.
   */
  @Throws(NotAuthorisedException::class)
  fun requireSessionToken(): TokenProviderHolder = try {
    TokenProviderHolder(
      accessTokenStore.getAccessTokenState().getOrThrow() as AccessToken? ?: throw NotAuthorisedException(
        authConfiguration.messageId, Throwable("Missing access token")
      )
    )
  } catch (e: AuthException) {
    throw NotAuthorisedException(authConfiguration.messageId, e)
  }

  /**
   * Unlike requireSessionToken, this has no catch, so any exception from getOrThrow propagates as
   * is. Only a null token is turned into NotAuthorisedException.
   */
  @Throws(NotAuthorisedException::class)
  fun requireAccessToken(): AccessToken = accessTokenStore.getAccessTokenState().getOrThrow() as AccessToken? ?: throw NotAuthorisedException(
    authConfiguration.messageId, Throwable("Access Token was null")
  )

  /**
   * The refresh token is read through accessTokenStore.getResult2, not through refreshTokenStore.
   */
  @Throws(NotAuthorisedException::class)
  fun requireRefreshToken(): RefreshToken =
    accessTokenStore.getResult2().getOrThrow() as RefreshToken? ?: throw NotAuthorisedException(
      authConfiguration.messageId, Throwable("Refresh token was null")
    )

  /**
   * Picks the primary or the secondary source depending on whether an active profile exists. A
   * FailureResult is passed through, and its value is returned through the same cast.
   */
  fun getCurrentUser(): UserSession? {
    // A new AuthStateCoordinator is built over simpleStore on every call.
    val authStateCoordinator = AuthStateCoordinator(simpleStore)
    val result = when (val flag = (authStateCoordinator.primaryListeners as ProfileStore).hasActiveProfile()) {
      is ResultSuccess -> if (flag.value as Boolean) {
        (authStateCoordinator.primaryListeners as AuthResultSource).getAuthState()
      } else {
        (authStateCoordinator.secondaryListeners as AuthResultSource).getAuthState()
      }
      is FailureResult -> flag
    }
    return result.value as UserSession?
  }

  /**
   * Only a non-null access token value counts as signed in; getOrThrow is not called, so nothing
   * is thrown here.
   */
  fun isSignedIn() = accessTokenStore.getAccessTokenState().value?.let { true } ?: false

  /**
   * Both callbacks must be assigned before launchAccountLinkingConsent runs, or Kotlin throws
   * UninitializedPropertyAccessException.
   */
  lateinit var success: () -> Unit
  lateinit var failure: () -> Unit

  /**
   * A current user is required; the !! throws NullPointerException when there is none. The age
   * bracket "u13" invokes failure, and any other value invokes success.
   */
  fun launchAccountLinkingConsent() {
    val session = getCurrentUser()!!
    if (session.user.ageBracket == "u13") {
      failure()
    } else {
      success()
    }
  }

  /**
   * The same event is sent whichever exception was caught.
   */
  private fun notifyRefreshTokenFailed(k: RefreshTokenListener) =
    k.onRefreshTokenFailed(
      RefreshTokenFailedEvent(authConfiguration.messageId, "Refresh token not found in store", 2)
    )

  /**
   * Both tokens must be present before the refresh starts. A non-null source selects
   * refreshTokenStore as the factory and null selects tokenStore; source is also forwarded to the
   * refresher.
   */
  fun refreshTokens(source: ActiveProfileId?, listener: RefreshTokenListener) {
    try {
      val refreshToken = requireRefreshToken()
      val accessToken = requireAccessToken()
      val factory: Factory = if (source != null) {
        refreshTokenStore
      } else {
        tokenStore
      }
      tokenRefreshCoordinator.refreshTokens(factory, refreshToken, accessToken, listener, source)
    } catch (e: NotAuthorisedException) {
      notifyRefreshTokenFailed(listener)
    } catch (e: AuthException) {
      notifyRefreshTokenFailed(listener)
    }
  }
}
