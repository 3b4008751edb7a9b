package app.caldaren

import android.content.Intent
import android.net.Uri
import android.webkit.DownloadListener

/**
 * A download the guide's web page starts (a worksheet, say) is handed to an app that views it.
 */
class StudyGuideDownloadListener(val fragment: CaldaRenFragment) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
