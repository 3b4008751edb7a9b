/*
 * Acts as a one-argument callback whose branch is picked by kind, casting the argument and its two
 * captured values to what that branch needs. Kind 4 turns an article item click into a navigation
 * payload, hands web payloads to the page's link handlers, and then passes a navigation request to
 * every launcher listener. Kind 7 reacts to a nullable flag on an account-linking activity: false
 * shows a loading dialog, and true sets up the linking view model from the launching intent, then
 * either asks the user to sign in or starts linking. Any other kind does nothing.
 */
package app.flow

import accountlinking.AccountViewModel
import accountlinking.AccountLinkingViewModelFactory
import accountlinking.AmazonAlexaPartner
import accountlinking.DialogClickListener
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthSessionManager
import app.auth2.BackKeyListener
import app.support.configStore
import app.support.connectionStore
import app.support.jobHolder
import app.support.logger
import app.stream.ItemClickIntent
import app.tellenia.ArticleScreenLauncher
import app.tellenia.TelleNiaArticleFragment
import app.tellenia.UrlRouter as WebLinkHandler
import model.DestinationType as SourceFormat
import navigation.ContentItem
import navigation.GalleryItem
import navigation.GridGalleryItem
import navigation.ItemExtras
import navigation.NavigationRequest
import navigation.SingleRendererItem
import navigation.VideoItem
import navigation.VideosOfTheDayItem
import navigation.WebDocument
import navigation.WebLink
import payloads.Payload
import trackers.TrackerMapper
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import uk.co.quarator.rubik.usecases.model.AudioPresentation
import uk.co.quarator.rubik.usecases.model.GalleryPresentation
import uk.co.quarator.rubik.usecases.model.GridGalleryPresentation
import uk.co.quarator.rubik.usecases.model.MultipleRendererPresentation
import uk.co.quarator.rubik.usecases.model.SingleRendererPresentation
import uk.co.quarator.rubik.usecases.model.Tracker
import uk.co.quarator.rubik.usecases.model.VideoPresentation
import uk.co.quarator.rubik.usecases.model.VideosOfTheDayPresentation
import uk.co.quarator.rubik.usecases.model.WebPresentation

/**
 * Single-argument function whose behaviour is chosen by [kind], working on the two captured values.
 */
class DispatchLambda(private val kind: Int, private val target: Any?, private val extra: Any?) : (Any?) -> Unit {

    /**
     * The casts are not checked against kind, so passing the wrong argument or captured values for
     * a kind throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            4 -> {
                val intent = arg as ItemClickIntent
                val viewModel = (target as TelleNiaArticleFragment).viewModelProvider.value
                val context = (extra as View).context
                // The article id must be set before a click arrives, or the !! throws. The source
                // item always carries an empty tracker list.
                val sourceId = viewModel.articleId!!
                val sourceTrackers = emptyList<Tracker>()
                val clickSource = intent.action
                val source = ContentItem(sourceId, TrackerMapper.toTrackers(sourceTrackers), ItemExtras(null, null))
                val link = intent.payload
                // Only the first TREVOR or HTML destination is used. A link that offers neither
                // throws, which ends the whole dispatch before any handler or listener runs.
                val destination = link.destinations.firstOrNull {
                    it.sourceFormat == SourceFormat.TREVOR || it.sourceFormat == SourceFormat.HTML
                } ?: throw RuntimeException("Couldn't find destination")
                // A link with no trackers maps to an empty list instead of failing.
                val trackers = TrackerMapper.toTrackers(link.trackers ?: emptyList())
                val payload: Payload = when (destination.sourceFormat) {
                    SourceFormat.TREVOR -> {
                        val presentation = destination.presentation
                        when (presentation) {
                            is AudioPresentation -> ContentItem(destination.id, trackers, ItemExtras(null, null))
                            is GalleryPresentation -> {
                                val itemId = presentation.itemId
                                GalleryItem(destination.id, itemId)
                            }
                            is GridGalleryPresentation -> GridGalleryItem(destination.id, null)
                            is MultipleRendererPresentation -> {
                                // Collects, in order, the id of the first TREVOR destination of
                                // each renderer link and skips links that have none. For example,
                                // three renderer links where the second is HTML-only give two ids.
                                val rendererIds = ArrayList<String>()
                                for (rendererLink in presentation.rendererLinks) {
                                    val rendererDestination = rendererLink.destinations.firstOrNull {
                                        it.sourceFormat == SourceFormat.TREVOR
                                    }
                                    val id = rendererDestination?.id
                                    if (id != null) {
                                        rendererIds.add(id)
                                    }
                                }
                                ContentItem(destination.id, trackers, ItemExtras(rendererIds, null))
                            }
                            is VideosOfTheDayPresentation -> VideosOfTheDayItem(destination.id, trackers)
                            is SingleRendererPresentation -> {
                                // Shareable single renderers open as a general content item. The
                                // rest get the dedicated single-renderer item.
                                if (presentation.canShare) {
                                    ContentItem(destination.id, trackers, ItemExtras(null, null))
                                } else {
                                    SingleRendererItem(destination.id, trackers)
                                }
                            }
                            is VideoPresentation -> VideoItem(destination.id, trackers, null)
                            else -> throw NotImplementedError()
                        }
                    }
                    SourceFormat.HTML -> {
                        val webPresentation = destination.presentation as? WebPresentation
                        val contentSource = webPresentation?.contentSource
                        // A missing web presentation or content source gives a null ordinal and
                        // ends in NotImplementedError, as does any ordinal other than 0 or 1.
                        when (contentSource?.ordinal) {
                            0 -> WebLink(destination.url)
                            1 -> WebDocument(destination.url)
                            else -> throw NotImplementedError()
                        }
                    }
                }
                // The request pairs the click action with the article as source and the payload
                // built above.
                val request = NavigationRequest(clickSource, source, payload)
                // The page's link router: web links go to its handlers, the rest to its listeners.
                val router = viewModel.itemBuilders
                // Each handler is cast and asked to route. WebLink and WebDocument URLs are routed
                // once per handler, while gallery items and the content-type payloads are skipped.
                // An empty handler list routes nothing.
                for (handler in router.creators as List<*>) {
                    val webLinkHandler = handler as WebLinkHandler
                    if (payload !is ContentItem && payload !is SingleRendererItem && payload !is GridGalleryItem &&
                        payload !is VideosOfTheDayItem && payload !is VideoItem
                    ) {
                        if (payload is WebLink) {
                            webLinkHandler.route(context, payload.url)
                        } else if (payload !is GalleryItem) {
                            if (payload !is WebDocument) {
                                throw RuntimeException("Payload not recognised")
                            }
                            webLinkHandler.route(context, payload.url)
                        }
                    }
                }
                // After the handlers have run, every listener receives the request for every
                // payload type, web links included.
                for (listener in router.instances as List<*>) {
                    (listener as ArticleScreenLauncher).onNavigation(context, request)
                }
                return Unit
            }
            7 -> {
                // A null flag matches neither branch and leaves the activity untouched.
                val linked = arg as Boolean?
                if (linked == false) {
                    val self = target as AccountLinkingActivity
                    val builder = AlertDialog.Builder(self, uk.co.quarator.maf.R.style.ThemeOverlay_MaterialComponents_Dialog)
                    builder.setView(uk.co.quarator.maf.R.layout.authtoolkit_loading_screen)
                    // The loading dialog is kept on the activity so that a later true flag can
                    // dismiss it.
                    val loadingDialog = builder.create()
                    self.loadingDialog = loadingDialog
                    loadingDialog?.show()
                    self.loadingDialog?.setOnKeyListener(BackKeyListener(self, 1))
                } else if (linked == true) {
                    val self = target as AccountLinkingActivity
                    // The ready flag is set even when extra is non-null.
                    self.isReady = true
                    // The setup below runs only when extra is null. When a bundle is present, only
                    // the ready flag changes.
                    if (extra as Bundle? == null) {
                        self.loadingDialog?.dismiss()
                        val tokenProvider = app.support.tokenProvider
                        val authManager = connectionStore
                        val tokenStore = jobHolder
                        val executor = configStore
                        val configProvider = logger
                        // The factory receives the app-wide stores in this order.
                        // ViewModelProvider scopes the view model to the activity, so repeated
                        // gets return the same instance.
                        val factory = AccountLinkingViewModelFactory(
                            tokenProvider, authManager, tokenStore, executor, configProvider
                        )
                        self.accountLinkingViewModel =
                            ViewModelProvider(self, factory).get(AccountViewModel::class.java)
                        val data = self.intent.data
                        // A request whose client_id query parameter equals the Alexa partner id
                        // takes its client id, redirect URI and state from the intent's data URI.
                        // Any missing parameter throws through !!.
                        if (data?.getQueryParameter("client_id") == AmazonAlexaPartner.AMAZON_ALEXA.id) {
                            val linkData = self.intent.data
                            self.accountLinkingViewModel.clientId = linkData?.getQueryParameter("client_id")!!
                            self.accountLinkingViewModel.redirectUri = linkData!!.getQueryParameter("redirect_uri")!!
                            self.accountLinkingViewModel.state = linkData.getQueryParameter("state")!!
                        } else {
                            // Any other caller's package must appear in the allowed list from the
                            // navigator's last known config. With no navigator or no list, every
                            // such caller is turned away.
                            val viewModel = self.accountLinkingViewModel
                            val packageName = self.callingPackage
                            val provider = viewModel.navigator
                            val allowedPackages = if (provider != null) {
                                provider.getLastKnownConfig().sonosAllowedPackages
                            } else {
                                null
                            }
                            if (allowedPackages == null || !allowedPackages.contains(packageName)) {
                                // 0 is Activity.RESULT_CANCELED, so the caller sees a cancelled
                                // result before the activity closes.
                                self.setResult(0)
                                self.finish()
                                return Unit
                            }
                            // Each missing extra finishes the activity without setting a result.
                            // Because of this order, a missing CLIENT_ID stops before REDIRECT_URI
                            // and STATE are read.
                            self.accountLinkingViewModel.clientId = self.intent.getStringExtra("CLIENT_ID") ?: run {
                                self.finish()
                                return Unit
                            }
                            self.accountLinkingViewModel.redirectUri = self.intent.getStringExtra("REDIRECT_URI") ?: run {
                                self.finish()
                                return Unit
                            }
                            self.accountLinkingViewModel.state = self.intent.getStringExtra("STATE") ?: run {
                                self.finish()
                                return Unit
                            }
                        }
                        val signInManager = self.accountLinkingViewModel.sessionRepository
                        // A null session repository counts as not signed in.
                        if (!(signInManager != null && (signInManager as AuthSessionManager).isSignedIn())) {
                            // The sign-in dialog cannot be cancelled and is stored on the
                            // activity. Its only button is the OK action handled by the click
                            // listener.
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
        // Kinds other than 4 and 7 fall through to here and do nothing.
        return Unit
    }
}
