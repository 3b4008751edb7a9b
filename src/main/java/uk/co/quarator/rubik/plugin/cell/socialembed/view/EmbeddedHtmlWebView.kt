/*
 * Configures a WebView for embedded HTML with no vertical scrollbar, an HtmlWebViewClient, and DOM
 * storage and JavaScript turned on.
 */
package uk.co.quarator.rubik.plugin.cell.socialembed.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import op.EmptyUrlHandler
import app.webclient.HtmlWebViewClient

@SuppressLint("SetJavaScriptEnabled")
class EmbeddedHtmlWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : WebView(context, attrs, 0) {

    init {
        // Static call that affects every WebView in the process, so drawing covers the whole page,
        // not just its visible part.
        enableSlowWholeDocumentDraw()
        isVerticalScrollBarEnabled = false
        webViewClient = HtmlWebViewClient(this, 3)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
    }

    /**
     * Mutable, so it can be replaced; it defaults to EmptyUrlHandler.handler.
     */
    var onUrlClicked: (String) -> Unit = EmptyUrlHandler.handler
}
