/*
 * Runs sign-in and registration. startSignIn stores the caller's callback and option choices,
 * stops with a failure event while the default session count is non-zero, and otherwise launches
 * OneTapSignInActivity with a TokenExchanger. If one-tap fails, signIn chooses a federated
 * custom-tab flow, a native sign-in activity or a web-view fallback, writing the shared state into
 * static holders before starting that activity. handleSignInSuccess later reads the fields set in
 * startSignIn and signIn, so they must be set first.
 */
package app.auth2

import android.app.Activity
import android.content.Intent
import app.auth.AuthConfiguration
import app.customtab.CustomTabCapabilityStatus
import app.data.AuthResponse
import app.font.FontUtils
import app.holder.AppConfig
import app.auth.AuthListener
import auth.toolkit.RemoteConfigRepository as AuthDelayExecutorHolder
import auth.toolkit.ConfigAnalyticsReporter
import auth.toolkit.SignInOption as PromptResponse
import auth.authorization.AuthorizationCoordinator
import authflow.AuthFlowMode
import tabhost.AuthWebViewClient
import federated.FederatedAuthPresenter
import launcher.SignInLauncher
import nativeauth.NativeSignInState
import onetap.OneTapSignInState
import pkce.PKCEPerformer as PkcePerformer
import session.IdctaConfigRepository
import signin.AuthFlow
import signin.HelpTarget
import signin.SignInMode
import ui.FailureCancelReference
import ui.SignInController
import uk.co.quarator.authtoolkit.fallback.FallbackSignInActivity
import uk.co.quarator.authtoolkit.federatedFlow.FederatedAuthenticationFlow
import uk.co.quarator.authtoolkit.federatedFlow.FederatedFlowProvider
import uk.co.quarator.authtoolkit.federatedFlow.FederatedURLBuilder
import uk.co.quarator.authtoolkit.federatedFlow.TokenProvider
import uk.co.quarator.authtoolkit.onetap.OneTapSignInActivity
import uk.co.quarator.authtoolkit.tabhost.SignInActivity
import uk.co.quarator.authtoolkitnativeauthui.NativeSignInActivity
import uk.co.quarator.iDAuth.events.MarketingOptInEvent
import uk.co.quarator.iDAuth.events.SignInFailedEvent
import uk.co.quarator.iDAuth.events.SignedInEvent
import uk.co.quarator.iDAuth.v5.simplestore.KeyValueStore
import uk.co.quarator.iDAuth.v5.simplestore.TokenStore

class AuthManager(
    val authConfiguration: AuthConfiguration,
    private val idctaConfigRepo: IdctaConfigRepository,
    val signInStatSender: ConfigAnalyticsReporter,
    private val federatedFlowProvider: FederatedFlowProvider,
    val tokenProvider: TokenProvider,
    val pkcePerformer: PkcePerformer,
    private val signInLauncher: SignInLauncher,
    private val federatedAuthenticationFlow: FederatedAuthenticationFlow,
    val configRepo: AuthDelayExecutorHolder,
    private val nativeSignInDisabled: Boolean,
    private val simpleStore: KeyValueStore
) : AuthorizationCoordinator {
    /**
     * Set by the branch that launches a flow, FEDERATED or FALLBACK, and null until one does;
     * handleSignInSuccess persists the picked option only when it is FEDERATED.
     */
    var signInType: SignInMode? = null
    /**
     * The federated and web-view fallback launches use this instance, and the native activity uses
     * the separate one below.
     */
    private val signInCallback = AuthFlowCallbacks(this)
    private val nativeSignInCallback = AuthFlowCallbacks(this)
    var activity: Activity? = null
    private var successCallback: (() -> Unit)? = null
    private var shouldSaveOption: Boolean = false
    override var hasSignedInBefore: Boolean = false
    override var suggestRecentSignInOption: Boolean = false
    override var mostRecentSignInOption: PromptResponse = PromptResponse.ENABLE
    var pickedSignInOption: PromptResponse? = PromptResponse.ENABLE
    /**
     * True only when the caller asked to save and the option is not NEVER, so saving with NEVER
     * still leaves this false.
     */
    private var shouldPersistOption: Boolean = false

    /**
     * Sends the success stat, runs the stored callback, dispatches SignedInEvent, then the
     * marketing event, then may persist the option, in that order.
     */
    fun handleSignInSuccess(authResponse: AuthResponse?) {
        signInStatSender.sendEvent("signing-in", "auth.success")
        successCallback?.invoke()

        AppConfig.getInstance().dispatchEvent { it.onSignIn(SignedInEvent(authConfiguration.messageId)) }
        // The value "on" gives an opt-in of true and any other string gives false; a null response
        // or field dispatches nothing.
        authResponse?.marketingOptIn?.let { MarketingOptInEvent(it == "on") }
            ?.let { event -> AppConfig.getInstance().dispatchEvent { it.onMarketingOptInReceived(event) } }

        // All three conditions must hold, so shouldPersistOption alone is not enough; the store
        // must be a TokenStore at runtime for the cast to succeed.
        if (shouldSaveOption && signInType == SignInMode.FEDERATED && shouldPersistOption) {
            pickedSignInOption?.let { (simpleStore as TokenStore).syncAutoSignInData(it) }
        }
    }

    fun startSignIn(
        callback: (() -> Unit)? = null,
        source: String? = null,
        fromBottomBar: Boolean = false,
        activity: Activity? = null,
        shouldSavePreference: Boolean = false,
        signInOption: PromptResponse = PromptResponse.ENABLE
    ) {
        // These fields are overwritten before the blocked check, so a blocked call still replaces
        // the previous callback and choices.
        this.activity = activity
        this.successCallback = callback
        shouldSaveOption = shouldSavePreference
        pickedSignInOption = signInOption
        shouldPersistOption = shouldSavePreference && signInOption != PromptResponse.NEVER

        // Whatever started the flow, a one-tap failure always continues with the SIGN_IN flow.
        val onOneTapFlowFailure: () -> Unit = {
            signIn(AuthFlow.SIGN_IN, source, fromBottomBar)
        }

        // A non-zero value means the iD flagpole is RED
        if (idctaConfigRepo.defaultConfig.sessionCount != 0) {
            // The failure event goes out through AppConfig and nothing is launched; the success
            // callback is kept but not run.
            reportSignInBlocked(AuthFlow.SIGN_IN)
            return
        }
        // The one-tap activity reads these static fields, so they must be set before
        // startActivity.
        OneTapSignInState.keyProvider = TokenExchanger(this, onOneTapFlowFailure)
        OneTapSignInState.configLoaded = shouldSavePreference
        OneTapSignInState.configStore = signInOption

        val context = signInLauncher.context
        val intent = Intent(context,  OneTapSignInActivity::class.java)
        // The launcher's context may not be an Activity, and starting an activity from a
        // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Builds a fresh FederatedURLBuilder on each call; the NATIVE flow maps to the authorise URL.
     */
    fun buildUrl(flow: AuthFlow): String {
        val federatedURLBuilder = FederatedURLBuilder(
            authConfiguration,
            idctaConfigRepo,
            pkcePerformer,
            federatedAuthenticationFlow,
            nativeSignInDisabled
        )
        val urlBuilder = federatedURLBuilder
        return when (flow) {
            AuthFlow.NATIVE -> urlBuilder.buildAuthoriseURL()
            AuthFlow.SIGN_IN -> urlBuilder.buildSignInURL()
            AuthFlow.REGISTER -> urlBuilder.buildRegisterURL()
        }
    }

    private fun hasNativeSignInPackage(): Boolean {
        val nativeSignInPackages = configRepo.getLastKnownConfig().isNativeSignInEnabled
        // Substring match: any entry in the last-known list that contains messageId counts, and an
        // empty list gives false.
        return nativeSignInPackages.any { it.contains(authConfiguration.messageId) }
    }

    /**
     * The checks run in order: blocked, then forced fallback, then custom-tab capability, and only
     * then the federated launch.
     */
    private fun signIn(flow: AuthFlow, source: String?, fromBottomBar: Boolean) {
        val provider = (federatedFlowProvider.presenter as SignInController)
            .customTabCapabilityChecker
            .resolveCapability()

        if (idctaConfigRepo.defaultConfig.sessionCount != 0) {
            reportSignInBlocked(flow)
        } else if (hasNativeSignInPackage() || !federatedAuthenticationFlow.isEnabled || fromBottomBar || nativeSignInDisabled) {
            fallbackSignIn(flow, source)
        } else if (provider.capabilityStatus != CustomTabCapabilityStatus.CAPABLE) {
            // The fallback starts before the reason stat, and a status with no matching case sends
            // no stat.
            fallbackSignIn(flow, source)
            when (provider.capabilityStatus) {
                CustomTabCapabilityStatus.NOT_CAPABLE_NO_CUSTOM_TAB -> signInStatSender.sendEvent("signing-in", "fallback.no-cct")
                CustomTabCapabilityStatus.NOT_CAPABLE_OLD_OS -> signInStatSender.sendEvent("signing-in", "fallback.old-os")
                CustomTabCapabilityStatus.NOT_CAPABLE_UNSUPPORTED_CUSTOM_TAB -> signInStatSender.sendEvent("signing-in", "fallback.unsupported-cct")
                CustomTabCapabilityStatus.NOT_CAPABLE_APP_LINKS_UNVERIFIED -> signInStatSender.sendEvent("signing-in", "fallback.app-links-unverified-cct")
                else -> {}
            }
        } else {
            // Federated path: the static FontUtils holder gets the callback, URL, save flag and
            // option before the tab activity starts.
            signInType = SignInMode.FEDERATED
            FontUtils.enabled = true
            FontUtils.config = signInCallback
            signInStatSender.reportFlow(SignInMode.FEDERATED, flow, source)
            FontUtils.url = buildUrl(flow)
            FontUtils.secure = shouldSaveOption
            FontUtils.settings = pickedSignInOption
            (federatedFlowProvider.presenter as SignInController).apply {
                signInCallBack = signInCallback
                // Capability is resolved again here; if no package is found, nothing launches,
                // although signInType is already FEDERATED.
                customTabCapabilityChecker.resolveCapability().discoveredPackage?.let { customTabPkg ->
                    val authPresenter = federatedAuthPresenter as FederatedAuthPresenter
                    // Both fields get the same class, differing only in the second argument, 0 for
                    // failure and 1 for cancel.
                    authPresenter.onFailure = FailureCancelReference(this, 0)
                    authPresenter.onCancel = FailureCancelReference(this, 1)

                    val context = authPresenter.tabHostLauncher.context
                    val intent = Intent(context, SignInActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Passes the custom-tab package name to SignInActivity under the "pkg" key.
                    intent.putExtra("pkg", customTabPkg.name)
                    context.startActivity(intent)
                }
            }
        }
    }

    private fun fallbackSignIn(flow: AuthFlow, source: String?) {
        val mode = SignInMode.FALLBACK
        // Only SIGN_IN can reach the native activity; every other flow, NATIVE included, builds
        // the REGISTER URL.
        when (flow) {
            AuthFlow.SIGN_IN -> {
                if (hasNativeSignInPackage() || nativeSignInDisabled) {
                    NativeSignInState.sharedState = nativeSignInCallback
                    // The native activity receives nativeSignInDisabled as this flag, and this
                    // branch reports HelpTarget.SIGNIN instead of a flow stat.
                    NativeSignInState.initialized = nativeSignInDisabled

                    val context = signInLauncher.context
                    val intent = Intent(context,  NativeSignInActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    signInStatSender.reportAutomotive(HelpTarget.SIGNIN)
                } else {
                    signInStatSender.reportFlow(mode, AuthFlow.SIGN_IN, source)
                    startFallbackActivity(buildUrl(AuthFlow.SIGN_IN))
                }
            }
            else -> {
                startFallbackActivity(buildUrl(AuthFlow.REGISTER))
                signInStatSender.reportFlow(mode, AuthFlow.REGISTER, source)
            }
        }
    }

    private fun startFallbackActivity(url: String) {
        FontUtils.config = signInCallback
        // Unlike the federated path, this sets enabled to false and supplies a web-view client
        // built from the redirect URL.
        FontUtils.enabled = false
        FontUtils.url = url
        FontUtils.store = AuthWebViewClient(authConfiguration.redirectUrl)
        signInType = SignInMode.FALLBACK
        // A stored Activity starts the fallback without extra flags; otherwise the launcher
        // context is used with NEW_TASK.
        activity?.run { startActivity(Intent(this, FallbackSignInActivity::class.java)) }
            ?: run {
                val context = signInLauncher.context
                val intent = Intent(context,  FallbackSignInActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
    }

    private fun reportSignInBlocked(
        flow: AuthFlow
    ) {
        // Every flow other than SIGN_IN gets the registration message.
        val blockedString = if (flow == AuthFlow.SIGN_IN) {
            "The AuthManager prevents sign in when the iD flagpole is RED"
        } else {
            "The AuthManager prevents registration when the iD flagpole is RED"
        }

        val event = SignInFailedEvent(
            authConfiguration.messageId, blockedString, 1
        )
        AppConfig.getInstance().dispatchEvent { it.onSignInFailed(event) }
    }

    // The maf obtadex sign-in and register events (AuthorizationCoordinator) start the flows here.
    override fun signIn(source: String?, fromBottomBar: Boolean, hasSignedInBefore: Boolean, mostRecentSignInOption: PromptResponse) {
        // These are stored for AuthorizationCoordinator readers; startSignIn then runs with no
        // callback, no activity and saving off, so nothing is persisted.
        this.hasSignedInBefore = hasSignedInBefore
        this.mostRecentSignInOption = mostRecentSignInOption
        startSignIn(source = source, fromBottomBar = fromBottomBar, signInOption = mostRecentSignInOption)
    }

    /**
     * Skips one-tap and startSignIn, going straight to signIn, so callback, activity and option
     * fields keep their earlier values.
     */
    override fun start(mode: AuthFlowMode, source: String?, fromBottomBar: Boolean) =
        signIn(if (mode == AuthFlowMode.REGISTER) AuthFlow.REGISTER else AuthFlow.SIGN_IN, source, fromBottomBar)
}
