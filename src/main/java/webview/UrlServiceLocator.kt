package webview

import app.webpage.WebPageModel
import uk.co.quarator.maf.services.PrepopulatedServiceLocator

/**
 * Serves the in-app web page the one URL it was made for.
 */
class UrlServiceLocator(url: String) : PrepopulatedServiceLocator(WebPageModel().also { it.url = url })
