package op

/**
 * The social embed web view's link handler until its owner sets one: a tapped link does nothing.
 * Written from its one caller, EmbeddedHtmlWebView.onUrlClicked.
 */
object EmptyUrlHandler {
    val handler: (String) -> Unit = {}
}
