package app.flow

import accountlinking.AccountLinkingViewModel
import accountlinking.AccountLinkingViewModelFactory
import accountlinking.AmazonAlexaPartner
import accountlinking.DialogClickListener
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import auth.DefaultAuthManager
import authsetup.AuthDependencies
import app.auth2.BackKeyListener
import checks.ListenerChecks
import configuration.DefaultConfigProvider
import app.tellenia.TelleNiaArticleFragment
import app.tellenia.TelleNiaViewModel
import tellenia.WebLinkHandler
import destinations.SourceFormat
import formcontent.SelectionContent
import formcontent.SelectionMode
import formcontent.TextInputContent
import intents.ItemClickIntent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui2.YearGroupLandingFragment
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
import noderefresh.ChildNodeRefreshJob
import ui.layout2.ChildNodeContainer
import notifications.NotificationRegistrationCallback
import payloads.Payload
import player.PlayerEvent
import player.PlayerEventImpl
import push.PushRegistration
import recommendations.RecommendationsLauncher
import app.listeners.FormData
import app.listeners.ScreenState
import trackers.TrackerMapper
import uk.co.quarator.iDAuth.v5.AccountLinkingActivity
import uk.co.quarator.maf.MAFApplicationEnvironment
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
class DispatchLambda(private val kind: Int, private val target: Any?, private val extra: Any?) : (Any?) -> Any {

    fun reduce(state: ScreenState): ScreenState {
        when (kind) {
            0 -> {
                val form = target as FormData
                val selected = form.selected
                val content = SelectionContent(
                    form.options,
                    selected,
                    selected != null || !(extra as ViewState).required,
                    (extra as ViewState).mode as SelectionMode,
                    form.details
                )
                return state.update(content)
            }
            else -> {
                val viewState = target as ViewState
                val text = extra as String
                return state.update(
                    TextInputContent(viewState.key, text, !(viewState.required && text.length <= 0))
                )
            }
        }
    }

    override fun invoke(arg: Any?): Any {
        when (kind) {
            0 -> {
                return reduce(arg as ScreenState)
            }
            1 -> {
                return reduce(arg as ScreenState)
            }
            2 -> {
                val event = arg as PlayerEvent
                if ((event as PlayerEventImpl).isActive()) {
                    val scope = target as CoroutineScope
                    val container = extra as ChildNodeContainer
                    scope.launch(block = ChildNodeRefreshJob(container, null))
                }
                return Unit
            }
            3 -> {
                val launcher = target as RecommendationsLauncher
                val frag = extra as YearGroupLandingFragment
                launcher.launch(frag.requireContext(), arg as String)
                return Unit
            }
            4 -> {
                val intent = arg as ItemClickIntent
                val viewModel = (target as TelleNiaArticleFragment).viewModelProvider.value as TelleNiaViewModel
                val context = (extra as View).context
                val sourceId = viewModel.sourceId
                val sourceTrackers = emptyList<Tracker>()
                val clickSource = intent.source
                val source = ContentItem(sourceId, TrackerMapper.toTrackers(sourceTrackers), ItemExtras(null, null))
                val link = intent.link
                val destination = link.destinations.firstOrNull {
                    it.sourceFormat == SourceFormat.TREVOR || it.sourceFormat == SourceFormat.HTML
                } ?: throw RuntimeException("Couldn't find destination")
                val trackers = TrackerMapper.toTrackers(link.trackers ?: emptyList())
                val payload: Payload = when (destination.sourceFormat.ordinal) {
                    0 -> {
                        val presentation = destination.presentation
                        when (presentation) {
                            is AudioPresentation -> ContentItem(destination.id, trackers, ItemExtras(null, null))
                            is GalleryPresentation -> {
                                val itemId = (destination.presentation as GalleryPresentation).itemId
                                GalleryItem(destination.id, itemId)
                            }
                            is GridGalleryPresentation -> GridGalleryItem(destination.id, null)
                            is MultipleRendererPresentation -> {
                                val rendererIds = ArrayList<String>()
                                for (rendererLink in (destination.presentation as MultipleRendererPresentation).rendererLinks) {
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
                                if ((destination.presentation as SingleRendererPresentation).canShare) {
                                    ContentItem(destination.id, trackers, ItemExtras(null, null))
                                } else {
                                    SingleRendererItem(destination.id, trackers)
                                }
                            }
                            is VideoPresentation -> VideoItem(destination.id, trackers, null)
                            else -> throw NotImplementedError()
                        }
                    }
                    2 -> {
                        val webPresentation = destination.presentation as? WebPresentation
                        val contentSource = webPresentation?.contentSource
                        when (contentSource?.ordinal) {
                            0 -> WebLink(destination.url)
                            1 -> WebDocument(destination.url)
                            else -> throw NotImplementedError()
                        }
                    }
                    else -> throw NotImplementedError()
                }
                val request = NavigationRequest(clickSource, source, payload)
                val router = viewModel.router
                val handlers = (router.handlers as List<*>).iterator()
                if (handlers.hasNext()) {
                    handlers.next() as WebLinkHandler
                    if (payload !is ContentItem && payload !is SingleRendererItem) {
                        if (payload is WebLink) {
                            WebLinkHandler.openUrl(context, payload.url)
                        } else if (payload !is GalleryItem) {
                            if (payload !is WebDocument) {
                                throw RuntimeException("Payload not recognised")
                            }
                            WebLinkHandler.openUrl(context, payload.url)
                        }
                    }
                    val listeners = (router.listeners as List<*>).iterator()
                    if (listeners.hasNext()) {
                        ListenerChecks.verify(listeners.next())
                        throw NullPointerException()
                    }
                }
                return Unit
            }
            5 -> {
                if (arg as Boolean) {
                    val topic = (target as PushRegistration).topic
                    if (topic != null) {
                        MAFApplicationEnvironment.getInstance().registerForNotifications(
                            topic,
                            NotificationRegistrationCallback(1)
                        )
                    }
                }
                (extra as Function0<*>?)?.invoke()
                return Unit
            }
            else -> {
                arg as MatchResult
                return "(" + (target as String) + "|" + (extra as String) + ")"
            }
        }
    }
}
