package app.webclient

// Left out of the build: kinds 0 (Airship web views) and 1 (SettingsWebViewFragment) of
// app.webclient.HtmlWebViewClient as the first commit has them; they need uc.GestureMatcher and
// members SettingsWebViewFragment (in the build as a bare Fragment) does not hold.
// HtmlWebViewClient.kt keeps kinds 2, the study guide's (app.caldaren.CaldaRenFragment), and 3, the
// social embed's (EmbeddedHtmlWebView).

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.view.View
import android.view.ViewGroup
import com.urbanairship.UALog
import java.net.URISyntaxException
import java.util.Locale
import app.authsettings.SettingsWebViewFragment
import app.caldaren.CaldaRenFragment
import uc.GestureMatcher
import uk.co.quarator.maf.R

/**
 * Behaviour depends on kind, and owner is cast to a different type per kind: 1
 * SettingsWebViewFragment, 2 CaldaRenFragment, 3 EmbeddedHtmlWebView.
 */
class HtmlWebViewClient(
    val owner: Any,
    val kind: Int,
) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        when(kind) {
            0 -> super.onPageFinished(view, url)
            1 -> {
                super.onPageFinished(view, url)
                val fragment = owner as SettingsWebViewFragment
                // Only the first finished load swaps the spinner for the web view, so later loads
                // leave the layout alone.
                if (fragment.firstLoad) {
                    fragment.firstLoad = false
                    fragment.loadingSpinner.visibility = View.GONE
                    val content: ViewGroup? = fragment.view?.findViewById(R.id.settings_webview)
                    fragment.settingsWebView.layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    content?.addView(fragment.settingsWebView)
                }
            }
            else -> super.onPageFinished(view, url)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return when(kind) {
            0 -> {
                if (url == null) {
                    // A null URL counts as handled, so the WebView loads nothing.
                    return true
                } else {
                    val uri = Uri.parse(url)
                    val isAndroidSpecific = "uairship" == uri.scheme

                    // Open the URL in another app unless it is an Airship URL or has neither a supported scheme nor a host
                    val performLocalOverride =
                        ((FullscreenChromeClient.SUPPORTED_SCHEMES.contains(uri.scheme) || uri.host != null)
                                && !isAndroidSpecific)

                    if (performLocalOverride) {
                        val intent = Intent(Intent.ACTION_VIEW, GestureMatcher.toUri(url))

                        // Required when the view's context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                        // Fire the Intent.
                        try {
                            view!!.context.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            // A missing handler is only logged, and the URL is still reported as
                            // handled.
                            UALog.e(e)
                        }
                    }
                    // True keeps the WebView from loading the URL. False lets it load Airship URLs
                    // and URLs without a supported scheme or host.
                    return performLocalOverride
                }
            }

            1 -> super.shouldOverrideUrlLoading(view, url)
            else -> super.shouldOverrideUrlLoading(view, url)
        }
    }
}
