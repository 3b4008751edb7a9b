/*
 * Handles taps on the account-linking screen, with the index given at construction choosing the
 * action: 1 offers a dialog to continue with a different account, 0 records consent and requests
 * an auth code, 2 closes the screen after tracking, and any other index closes it without
 * tracking. The auth code leaves either as an activity result or as query parameters on the
 * redirect URI, and the activity finishes in both cases.
 */
package accountlinking

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.text.HtmlCompat
import app.jobs.DispatchRunnable
import uk.co.quarator.maf.R

class AccountLinkingClickListener(
    private val target: AccountLinkingFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            1 -> {
                val viewModel = target.accountLinkingViewModel
                viewModel.getPageViewModel().tracker?.trackUserAction("account_linking", "switch.account")
                val activity = target.activity
                if (activity != null) {
                    // The dialog is only shown while the fragment has an activity; when detached,
                    // the tap ends after the tracking call.
                    AlertDialog.Builder(activity, R.style.authtoolkit_alertDialogTheme).apply {
                        setTitle(R.string.authtoolkit_continue_with_different_account_title)
                        val text = target.getString(R.string.authtoolkit_continue_with_different_account_text)
                        // The user name fills the first format slot, falling back to the display
                        // name when it is null or blank, and the feature flags name fills the
                        // second; the text is then parsed as HTML so its markup renders.
                        setMessage(
                            HtmlCompat.fromHtml(
                                String.format(
                                    text,
                                    if (!viewModel.getUserName().isNullOrBlank()) viewModel.getUserName() else viewModel.getDisplayName(),
                                    viewModel.featureFlagsLazy.value.name,
                                ),
                                HtmlCompat.FROM_HTML_MODE_LEGACY,
                            ),
                        )
                        // Confirming passes index 0 to DialogClickListener, which signs out and
                        // finishes the activity.
                        setPositiveButton(R.string.authtoolkit_continue, DialogClickListener(target, 0))
                        setNegativeButton(target.getString(R.string.authtoolkit_cancel)) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }.show()
                }
            }
            0 -> {
                val viewModel = target.accountLinkingViewModel
                viewModel.getPageViewModel().tracker?.trackUserAction("account_linking", "consent.given")
                val tokenProvider = viewModel.tokenProvider
                // Without a token provider, consent is tracked but no auth code is requested.
                if (tokenProvider != null) {
                    val clientId = viewModel.clientId
                    val redirectUri = viewModel.redirectUri
                    tokenProvider.requestAuthCode(
                        clientId,
                        redirectUri,
                        { authCode ->
                            val linkingViewModel = target.accountLinkingViewModel
                            // Sonos takes the result back as activity extras; other clients get their redirect URI opened.
                            if (linkingViewModel.clientId == SonosPartner.SONOS.id) {
                                val result = Intent()
                                    .putExtra("com.sonos.MusicServicesWizard.extras.code", authCode)
                                    .putExtra("com.sonos.MusicServicesWizard.extras.state", linkingViewModel.state)
                                    .putExtra("com.sonos.MusicServicesWizard.extras.callbackPath", linkingViewModel.redirectUri)
                                target.activity?.setResult(Activity.RESULT_OK, result)
                                target.activity?.finish()
                            } else {
                                // State and code are appended to whatever the redirect URI already
                                // holds, so a redirect R becomes R?state=S&code=C, or
                                // R&state=S&code=C when R already has a query.
                                val url = Uri.parse(linkingViewModel.redirectUri).buildUpon()
                                    .appendQueryParameter("state", linkingViewModel.state)
                                    .appendQueryParameter("code", authCode)
                                    .build().toString()

                                target.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                                target.activity?.finish()
                            }
                        },
                        {
                            target.accountLinkingViewModel.getPageViewModel().let { pageViewModel ->
                                pageViewModel.tracker?.trackView(pageViewModel.errorPage)
                            }
                            // On failure the error page view is tracked, then the runnable goes
                            // through runOnUiThread so it runs on the main thread; it is skipped
                            // if the fragment has no activity.
                            target.activity?.runOnUiThread(DispatchRunnable(target, 8))
                        }
                    )
                }
            }
            2 -> {
                val viewModel = target.accountLinkingViewModel
                viewModel.getPageViewModel().tracker?.trackUserAction("account_linking", "close")
                target.requireActivity().finish()
            }
            else -> {
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                target.requireActivity().finish()
            }
        }
    }
}
