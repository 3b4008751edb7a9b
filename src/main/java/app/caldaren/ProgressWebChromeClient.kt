package app.caldaren

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import uk.co.quarator.maf.pages.PageFragment
import app.webpage.WebPageFragment

class ProgressWebChromeClient(
        val fragment: PageFragment,
        val type: Int
) : WebChromeClient() {

    /**
     * The web page's kind (a WebPageFragment). Type 0, the study-guide page's, stands set aside in
     * ProgressWebChromeClientRoles.kt while that page is out of the build.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (type) {
            else -> {
                val progressBar: ProgressBar? = (fragment as WebPageFragment).progressBar
                // The progress bar may be null
                progressBar?.let {
                    progressBar.progress = newProgress
                    // The bar is hidden once loading completes and shown again for any lower
                    // progress.
                    if (newProgress == 100) {
                        progressBar.visibility = View.GONE
                    } else {
                        progressBar.visibility = View.VISIBLE
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }

    }
}
