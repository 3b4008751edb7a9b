package article

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.functions.DefaultErrorListener
import app.promo.PromoMediaFactory
import app.slideshow.Slideshow
import app.table.TablePlugin
import app.tellenia.ArticleFetchListener
import app.tellenia.ArticleRequest
import app.tellenia.DefaultNavItem
import app.tellenia.TelleNiaViewModel
import app.tellenia.UrlRouter
import app.torteza.ContentModelMapper
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import plugin.PluginProvider
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.tellenia.custom.promo.Promo
import uk.co.quarator.solmevan.tellenia.custom.table.Table
import uk.co.quarator.rubik.baseui.ContentView
import uk.co.quarator.rubik.usecases.model.ContentItem

/**
 * Article screen: the article of its arguments' id, fetched from the article service and shown as
 * cells in its list, articleItemList; a link or promo tapped in a cell goes to the app's link router.
 * The view-model factory comes in through the constructor (the app's fragment factory supplies it).
 */
class ArticleFragment(val viewModelFactory: ViewModelProvider.Factory) : Fragment() {

    private val viewModel: TelleNiaViewModel by viewModels { viewModelFactory }

    private val disposables = CompositeDisposable()

    /** The cell plugins, by the content item type each shows (the cells in the build). */
    private val plugins: Map<Class<out ContentItem>, PluginProvider>
        get() = mapOf(
            Table::class.java to provider(TablePlugin()),
            Promo::class.java to provider(PromoMediaFactory(0)),
            Slideshow::class.java to provider(PromoMediaFactory(1))
        )

    private fun provider(plugin: ContentModelMapper) = object : PluginProvider {
        override fun get(): Any = plugin
    }

    companion object {
        const val ARG_CONTENT_ID = "arg_content_id"
    }

    fun getContentId(): String = arguments?.getString(ARG_CONTENT_ID) ?: throw RuntimeException("No index id supplied")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        val recyclerView = view.findViewById<ContentView>(R.id.articleItemList)
        recyclerView.setPlugins(plugins)
        recyclerView.setErrorListener(DefaultErrorListener(0))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<ContentView>(R.id.articleItemList)
        viewModel.contentItems.observe(viewLifecycleOwner, Observer { items -> showItems(contentView, items) })
        @Suppress("UNCHECKED_CAST")
        val events = contentView.adapter.listener as PublishSubject<Any>
        // A cell reports a tapped link's address, a promo itself (its link's address is routed).
        disposables.add(events.subscribe { event ->
            when (event) {
                is String -> UrlRouter.route(view.context, event)
                is Promo -> event.link.destinations.firstOrNull()?.let { UrlRouter.route(view.context, it.url) }
            }
        })
        val articleId = getContentId()
        // The view model outlives the view, so an article already asked for is not fetched again.
        if (viewModel.articleId != articleId) {
            viewModel.articleId = articleId
            viewModel.uiState.value = DefaultNavItem.instance
            ArticleRequest(viewModel.client, viewModel.requestParams, articleId)
                .fetch(ArticleFetchListener(viewModel, articleId))
        }
    }

    /** Each item becomes the cell of the plugin for its exact class; items with none are dropped. */
    private fun showItems(contentView: ContentView, items: List<Any>) {
        try {
            val contentItems = items.map { it as ContentItem }
            val mappers = contentItems.map { contentView.plugins[it.javaClass]?.get() as ContentModelMapper? }
            val cells = contentItems.indices.mapNotNull { mappers[it]?.toAnalyticsModel(contentItems[it]) }
            contentView.itemsHolder.items = cells
            contentView.itemDecoration.source = contentItems.indices.mapNotNull { mappers[it]?.toMetadataModel(contentItems[it]) }
            contentView.adapter.submitList(ArrayList(cells))
        } catch (e: Exception) {
            Log.e("ArticleFragment", e.message, e)
            contentView.errorListener.onError(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions end with the view, since the fragment can outlive it and later get a new
        // one.
        disposables.clear()
    }
}
