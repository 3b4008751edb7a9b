package app.webpage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A download started in the web page (a file link) is handed to an app that can open it.
 */
public final class DownloadHandler implements DownloadListener {
    public final WebPageFragment fragment;

    public DownloadHandler(WebPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            fragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app on the device opens the file; the page stays as it is.
        }
    }
}
