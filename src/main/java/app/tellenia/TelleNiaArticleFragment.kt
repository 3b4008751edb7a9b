/*
 * Shows one article page. It builds a ToolbarViewHolder from the inflated layout, registers a
 * plugin per content-item class on the ContentView, and binds the view model's ui state, headline
 * and item LiveData to the view. Taps coming out of the adapter's event subject are turned into
 * ItemClickIntent values and passed to the page's link dispatch. The article id from the arguments
 * triggers a fetch only when it differs from the id the view model already holds, so a recreated
 * view reuses loaded data. binding and subscription last until onDestroyView, which disposes the
 * one and clears the other.
 */
package app.tellenia

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import app.drabera.DrabeRaSplashFragment
import app.flow.DispatchLambda
import app.functions.DefaultErrorListener
import app.item.ContentItemMapper
import app.promo.PromoMediaFactory
import app.slideshow.Slideshow
import app.stream.ItemClickIntent
import app.table.TablePlugin
import imaging.ImageTransformer
import yearselector.SelectorObserver
import com.google.android.material.appbar.AppBarLayout
import content.item.ItemType
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.observers.LambdaObserver as ObserverCallback
import io.reactivex.subjects.PublishSubject
import dagger.android.support.AndroidSupportInjection
import views.ToolbarViewHolder
import uk.co.quarator.solmevan.R
import uk.co.quarator.solmevan.tellenia.custom.promo.Promo
import uk.co.quarator.solmevan.tellenia.custom.table.Table
import uk.co.quarator.maf.pages.PageFragment
import uk.co.quarator.rubik.baseui.ContentView
import uk.co.quarator.rubik.usecases.model.Image
import uk.co.quarator.rubik.usecases.model.Markup
import uk.co.quarator.rubik.usecases.model.Media
import uk.co.quarator.maf.R as MafR

class TelleNiaArticleFragment(val viewModelFactory: ViewModelProvider.Factory) : PageFragment() {

    /**
     * The view model is scoped to this fragment and built by the injected factory, so it survives
     * view recreation while the fragment lives.
     */
    val viewModelProvider = viewModels<TelleNiaViewModel> { viewModelFactory }
    private val viewModel: TelleNiaViewModel by viewModelProvider

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses !!, so touching it
     * outside that window throws.
     */
    var binding: ToolbarViewHolder? = null
    /**
     * Held so onDestroyView can dispose the tap subscription made in onViewCreated.
     */
    var subscription: ObserverCallback<Any>? = null

    // field injected in onAttach
    lateinit var mediaCellPlugin: ContentItemMapper

    companion object {
        const val ARTICLE_ID = "ARTICLE_ID"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run here, before onViewCreated reads mediaCellPlugin; reading it without
        // injection throws for an uninitialised lateinit.
        AndroidSupportInjection.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_daily_lesson_article, container, false)
        // missingId is advanced before each lookup, so on failure it names the first required view
        // that was not found.
        var missingId = R.id.appBarLayout
        if (ViewBindings.findChildViewById<AppBarLayout>(view, R.id.appBarLayout) != null) {
            missingId = R.id.contentView
            val contentView = ViewBindings.findChildViewById<ContentView>(view, R.id.contentView)
            if (contentView != null) {
                missingId = R.id.progress
                val progress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress)
                if (progress != null) {
                    missingId = MafR.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<Toolbar>(view, MafR.id.toolbar)
                    if (toolbar != null) {
                        // The root is cast directly; a root that is not a ConstraintLayout throws
                        // ClassCastException.
                        val layout = view as ConstraintLayout
                        binding = ToolbarViewHolder(layout, contentView, progress, toolbar)
                        return layout
                    }
                }
            }
        }
        // Reached only when some required child is absent.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val requestOptions = ImageTransformer(view.context)

        // Keyed by exact content-item class; ChangeObserver looks items up here, so items of a
        // class missing from this map produce no cell.
        val plugins = mapOf(
            Markup::class.java to app.di.ServiceProvider(ContentItemMapper()),
            Table::class.java to app.di.ServiceProvider(TablePlugin()),
            Image::class.java to app.di.ServiceProvider(ContentItemMapper(view.context, requestOptions)),
            Promo::class.java to app.di.ServiceProvider(PromoMediaFactory(0)),
            Media::class.java to app.di.ServiceProvider(mediaCellPlugin),
            Slideshow::class.java to app.di.ServiceProvider(PromoMediaFactory(1))
        )
        (binding!!.rootLayout as ContentView).setPlugins(plugins)
        (binding!!.rootLayout as ContentView).setErrorListener(DefaultErrorListener(0))
        // The id argument is required; a missing ARTICLE_ID throws NullPointerException.
        val articleId = bundle.getString(ARTICLE_ID)!!

        // Observers use viewLifecycleOwner, so they stop with the view and are added again for the
        // next view.
        viewModel.uiState.observe(viewLifecycleOwner, SelectorObserver(1, this, view))
        viewModel.headline.observe(viewLifecycleOwner, ChangeObserver(this, 0))
        viewModel.contentItems.observe(viewLifecycleOwner, ChangeObserver(this, 1))

        // The adapter's listener is cast to a PublishSubject; any other type throws
        // ClassCastException here.
        @Suppress("UNCHECKED_CAST")
        val events = (binding!!.rootLayout as ContentView).adapter.listener as PublishSubject<Any>
        // A cell reports its tapped link: the image cell as an ItemClickIntent, the markup cell the
        // link's address, the promo cell its promo. Each goes to the page's link dispatch as an
        // ItemClickIntent.
        val dispatch = DispatchLambda(4, this, view)
        // An event that is neither an ItemClickIntent nor a Promo is cast to String, so any other
        // type throws inside the callback.
        val listener = CallbackObserver<Any> { event ->
            dispatch(when (event) {
                is ItemClickIntent -> event
                is Promo -> ItemClickIntent(ItemType.PROMO, event.link)
                else -> ItemClickIntent(ItemType.MARKUP, viewModel.linkTo(event as String))
            })
        }
        // LambdaObserver catches a throw from the callback, disposes itself and passes the error
        // to ON_ERROR_MISSING, which reports it through RxJavaPlugins.onError; later taps are then
        // no longer handled.
        val observer = ObserverCallback<Any>(listener, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        events.subscribe(observer)
        subscription = observer

        // Load the article only when it differs from the one already requested
        if (viewModel.articleId != articleId) {
            // The id is stored before the request, so a view recreated during the fetch does not
            // start a second one.
            viewModel.articleId = articleId
            // uiState is reset before the fetch starts; ArticleFetchListener receives the id along
            // with the view model.
            viewModel.uiState.value = DefaultNavItem.instance
            ArticleRequest(viewModel.client, viewModel.requestParams, articleId)
                .fetch(ArticleFetchListener(viewModel, articleId))
        }
    }

    /**
     * onCreateView has already run by this point, so binding is set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as AppCompatActivity?)?.let { activity ->
            activity.setSupportActionBar(binding!!.toolbar)
            activity.title = ""
            activity.supportActionBar?.apply {
                setDisplayShowTitleEnabled(false)
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
                binding!!.toolbar.setNavigationContentDescription(R.string.back)
                // Up navigation goes to the activity's back handling.
                binding!!.toolbar.setNavigationOnClickListener { activity.onBackPressed() }
            }
        }
    }

    override fun onDestroyView() {
        // The subscription is disposed first so no tap reaches a cleared binding; binding is
        // nulled last, after super.
        subscription?.dispose()
        super.onDestroyView()
        binding = null
    }

    /**
     * Page id and type come from DrabeRaSplashFragment's page attributes rather than being defined
     * here.
     */
    override fun getPageId(): String = DrabeRaSplashFragment.pageAttributes.pageId()

    override fun getPageType(): String = DrabeRaSplashFragment.pageAttributes.pageType()

    /**
     * Returns a new empty map on each call, so no stats labels are reported.
     */
    override fun getPageStatsLabels(): HashMap<String, String> = HashMap()

}
