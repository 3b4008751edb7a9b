package app.flow

import accountlinking.AccountViewModel
import accountlinking.AccountLinkingViewModelFactory
import accountlinking.AmazonAlexaPartner
import accountlinking.DialogClickListener
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthSessionManager
import app.auth2.BackKeyListener
import app.support.configStore
import app.support.connectionStore
import app.support.jobHolder
import app.support.logger
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity

/**
 * Single-argument function whose behaviour is chosen by [kind], working on the two captured values.
 */
class DispatchLambda(private val kind: Int, private val target: Any?, private val extra: Any?) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            7 -> {
                val linked = arg as Boolean?
                if (linked == false) {
                    val self = target as AccountLinkingActivity
                    val builder = AlertDialog.Builder(self, uk.co.quarator.maf.R.style.ThemeOverlay_MaterialComponents_Dialog)
                    builder.setView(uk.co.quarator.maf.R.layout.authtoolkit_loading_screen)
                    val loadingDialog = builder.create()
                    self.loadingDialog = loadingDialog
                    loadingDialog?.show()
                    self.loadingDialog?.setOnKeyListener(BackKeyListener(self, 1))
                } else if (linked == true) {
                    val self = target as AccountLinkingActivity
                    self.isReady = true
                    if (extra as Bundle? == null) {
                        self.loadingDialog?.dismiss()
                        val tokenProvider = app.support.tokenProvider
                        val authManager = connectionStore
                        val tokenStore = jobHolder
                        val executor = configStore
                        val configProvider = logger
                        val factory = AccountLinkingViewModelFactory(
                            tokenProvider, authManager, tokenStore, executor, configProvider
                        )
                        self.accountLinkingViewModel =
                            ViewModelProvider(self, factory).get(AccountViewModel::class.java)
                        val data = self.intent.data
                        if (data?.getQueryParameter("client_id") == AmazonAlexaPartner.AMAZON_ALEXA.name) {
                            val linkData = self.intent.data
                            self.accountLinkingViewModel.clientId = linkData?.getQueryParameter("client_id")!!
                            self.accountLinkingViewModel.redirectUri = linkData!!.getQueryParameter("redirect_uri")!!
                            self.accountLinkingViewModel.state = linkData.getQueryParameter("state")!!
                        } else {
                            val viewModel = self.accountLinkingViewModel
                            val packageName = self.callingPackage
                            val provider = viewModel.navigator
                            val allowedPackages = if (provider != null) {
                                provider.getLastKnownConfig().sonosAllowedPackages
                            } else {
                                null
                            }
                            if (allowedPackages == null || !allowedPackages.contains(packageName)) {
                                self.setResult(0)
                                self.finish()
                                return Unit
                            }
                            self.accountLinkingViewModel.clientId = self.intent.getStringExtra("CLIENT_ID") ?: run {
                                self.finish()
                                ""
                            }
                            self.accountLinkingViewModel.redirectUri = self.intent.getStringExtra("REDIRECT_URI") ?: run {
                                self.finish()
                                ""
                            }
                            self.accountLinkingViewModel.state = self.intent.getStringExtra("STATE") ?: run {
                                self.finish()
                                ""
                            }
                        }
                        val signInManager = self.accountLinkingViewModel.sessionRepository
                        if (!(signInManager != null && (signInManager as AuthSessionManager).isSignedIn())) {
                            val dialogClickListener = DialogClickListener(self, 3)
                            val onClick = AlertDialog.Builder(self)
                            onClick.setTitle(uk.co.quarator.maf.R.string.authtoolkit_sign_in_dialog_title)
                            onClick.setMessage(uk.co.quarator.maf.R.string.authtoolkit_sign_in_dialog_text)
                            val positive = onClick.setPositiveButton(uk.co.quarator.maf.R.string.authtoolkit_ok, dialogClickListener)
                            positive.setCancelable(false)
                            val alertDialog = positive.create()
                            self.signInDialog = alertDialog
                            alertDialog?.show()
                            self.signInDialog?.setOnKeyListener(BackKeyListener(self, 0))
                        } else {
                            self.startAccountLinking()
                        }
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
