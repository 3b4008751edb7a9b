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
     * Type 0 needs a CaldaRenFragment and any other type a WebPageFragment, and the casts
     * throw otherwise. Every callback posts a state: Ready at 100 and Loading below it.
     */
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (type) {
            0 -> {
                if (newProgress == 100) {
                    (fragment as CaldaRenFragment).viewModel.state.postValue(Ready)
                } else {
                    (fragment as CaldaRenFragment).viewModel.state.postValue(Loading)
                }
                super.onProgressChanged(view, newProgress)
            }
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
