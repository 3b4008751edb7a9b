/*
 * Runs browser-based sign-in. onCreate gets the SignInViewModel, forwards every state change to
 * the shared presenter, then binds a Custom Tabs service and opens the auth URL in a custom tab.
 * The redirect returns through onNewIntent: a deep link with a code starts sign-in in the view
 * model, and one without a code reports failure and posts FINISH. The activity registers itself as
 * SignInPresenter.view and clears that on destroy only if it is still the registered view. The
 * companion builds the auto sign-in dialog.
 */
package uk.co.quarator.authtoolkit.tabhost

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import auth.CustomTabConnection
import auth.DialogClickListener
import auth.SignInPresenter
import auth.SignInStep
import tabhost.SignInViewModel

import androidx.browser.customtabs.CustomTabsSession

import androidx.core.content.ContextCompat as ContextColors

import contract.SignInTask
import contract.SignInView

import app.data.DeepLinkUri

import dialogs.DialogButtons

import signin.SignInMode

import androidx.browser.customtabs.CustomTabsIntent.Builder as TabIntentBuilder

import app.receiver.BaseActivity2
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder

import uk.co.quarator.maf.R

import app.font.FontUtils

import kotlinx.coroutines.launch

class SignInActivity : BaseActivity2(), SignInView {
    private lateinit var signInViewModel: SignInViewModel
    /**
     * Assigned only in startSignIn's bind branch; onDestroy unbinds it only when bound is set and
     * creation did not abort.
     */
    private lateinit var customTabConnection: CustomTabConnection
    /**
     * Stays null when SignInPresenter.instance is null, and then every presenter call here is
     * skipped.
     */
    private var presenter: SignInTask? = null
    lateinit var authUrl: String
    var session: CustomTabsSession? = null
    private var aborted = false
    var bound = false

    private lateinit var deepLinkUri: DeepLinkUri

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reading an unset lateinit property throws UninitializedPropertyAccessException. Catching
        // it marks the activity aborted and finishes it without starting sign-in.
        try {
            signInViewModel = FontUtils.obtainViewModel(this) as SignInViewModel
            authUrl = signInViewModel.authUrl

            // The observer is tied to this activity's lifecycle, so steps reach the presenter only
            // while the activity is started.
            signInViewModel.state.observe(
                this,
                androidx.lifecycle.Observer { presenter?.onStep(it) })
            startSignIn()
        } catch (error: UninitializedPropertyAccessException) {
            aborted = true
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        signInViewModel.callbacks?.let { callbacks ->
            val session = callbacks.session
            // Federated sign-in reports a termination, any other mode a cancelled sign-in
            if (session.signInType == SignInMode.FEDERATED) {
                session.signInStatSender.sendEvent("termination", "close")
            } else {
                session.signInStatSender.sendEvent("signing-in", "auth.cancel")
            }
            session.activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Replays the current state, which may be null, so the presenter sees the latest step
        // again when the activity returns to the foreground.
        presenter?.onStep(signInViewModel.state.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps a newer instance's registration from being cleared when an
        // older instance is destroyed.
        if (SignInPresenter.view === this) {
            SignInPresenter.view = null
        }
        if (!aborted && bound) {
            unbindService(customTabConnection)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Clears the flag that startSignIn checks before opening the tab.
        presenter?.launched = false
        // Deep links are ignored until the view model reports ready.
        if (signInViewModel.ready) {
            intent?.data?.run {
                    deepLinkUri = DeepLinkUri(toString())
                    // A redirect without a code ends the flow. postValue delivers FINISH to the
                    // observer on the main thread.
                    if (deepLinkUri.code == null) {
                        signInViewModel.callbacks?.reportSignInFailure()
                        signInViewModel.state.postValue(SignInStep.FINISH)
                    } else {
                        signInViewModel.deepLinkUri = deepLinkUri
                        // Runs in viewModelScope, so the sign-in follows the view model's lifetime
                        // rather than this activity's.
                        signInViewModel.viewModelScope.launch {
                            signInViewModel.deepLinkSignIn(deepLinkUri)
                        }
                    }
                }
        }
    }

    private fun startSignIn() {
        // The theme is set before setContentView so that inflated views pick it up.
        setTheme(R.style.authtoolkit_noToolbarTheme)
        SignInPresenter.view = this

        // An existing presenter is replaced only when an instance is available.
        SignInPresenter.instance?.let {
            presenter = it
        }

        setContentView(R.layout.activity_federated_auth)
        val pkg = intent.getStringExtra("pkg")

        presenter?.run {
            val urlString = authUrl
            val customTabsAction = "android.support.customtabs.action.CustomTabsService"
            // Once launched is set, nothing is bound or opened until onNewIntent clears it.
            if (!launched) {
                // With no "pkg" extra, onNoPackage is invoked and no tab is opened.
                if (pkg == null) {
                    onNoPackage?.invoke()
                } else {
                    // Binds the Custom Tabs service and opens the sign-in page in a custom tab
                    SignInPresenter.view?.let {
                        // SignInPresenter.view was set to this activity above, so the cast yields
                        // this activity.
                        val activity = it as SignInActivity
                        activity.customTabConnection = CustomTabConnection(activity)
                        activity.customTabConnection.context = activity.applicationContext
                        val serviceIntent = Intent(customTabsAction)
                        // An empty pkg leaves the service intent without a package.
                        if (pkg.isNotEmpty()) {
                            serviceIntent.setPackage(pkg)
                        }

                        activity.bindService(
                            serviceIntent, activity.customTabConnection,
                            Context.BIND_AUTO_CREATE or Context.BIND_WAIVE_PRIORITY
                        )

                        // session is read straight after bindService, which connects
                        // asynchronously, so it may still be null; the builder accepts a null
                        // session.
                        val tabIntent = TabIntentBuilder(activity.session)
                            .build()

                        tabIntent.intent.setPackage(pkg)
                        tabIntent.intent.data = Uri.parse(urlString)

                        // Passes the tab's start-animation bundle as launch options.
                        ContextColors.startActivity(activity, tabIntent.intent, tabIntent.startAnimationBundle)
                    }
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun showAutoSignInDialog(activity: SignInActivity, enable: Boolean) {
            // Each button's listener gets the activity and a distinct code: 2 for turn on, 1 for
            // not now and 0 for never.
            val dialogBuilder = DialogBuilder(activity)
            dialogBuilder.setTitle(R.string.authtoolkit_autosignin_dialog_title)
            dialogBuilder.setMessage(R.string.authtoolkit_autosignin_dialog_body)
            // Not cancelable, so the dialog closes only through its buttons.
            dialogBuilder.setCancelable(false)
            val turnOnAutoSignInButton =
                activity.getString(R.string.authtoolkit_turn_on_autosignin_button)
            val turnOnAuthInButton = DialogButtons.createButton(
                activity,
                turnOnAutoSignInButton,
                DialogClickListener(
                    activity,
                    2
                )
            )
            val notNowButton = activity.getString(R.string.authtoolkit_not_now_button)
            val notNowButtonButton = DialogButtons.createButton(
                activity,
                notNowButton,
                DialogClickListener(
                    activity,
                    1
                )
            )
            val neverButton = activity.getString(R.string.authtoolkit_never)
            val neverButtonButton = DialogButtons.createButton(
                activity,
                neverButton,
                DialogClickListener(
                    activity,
                    0
                )
            )
            // When enable is false, the layout has only the turn-on and not-now buttons.
            if (enable) {
                dialogBuilder.setView(
                    DialogButtons.createLayout(
                        activity,
                        turnOnAuthInButton,
                        notNowButtonButton,
                        neverButtonButton
                    )
                )
            } else {
                dialogBuilder.setView(
                    DialogButtons.createLayout(
                        activity,
                        turnOnAuthInButton,
                        notNowButtonButton
                    )
                )
            }
            val dialog = dialogBuilder.create()
            dialog.show()
        }
    }
}
