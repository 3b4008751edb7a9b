/*
 * Hosts a RecyclerView grid of content items whose item views come from plugin-supplied adapter
 * delegates. init inflates the list and reads the column count and paddings from the styled
 * attributes into a spacing decoration. It then sets a 12-span grid whose span sizes come from
 * itemsHolder and attaches Glide thumbnail preloading on scroll. setPlugins must then be called so
 * the shared MultiViewAdapter knows how to draw each item type, and the error listener is stored
 * for callers to read back.
 */
package uk.co.quarator.rubik.baseui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import content.ErrorListener
import app.functions.DefaultErrorListener
import app.ui.fragment.FullScreenAttributes
import app.decoration.LastItemOffsetDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import diff.DiffItem
import io.reactivex.subjects.PublishSubject
import app.image.ThumbnailLoader
import app.list.ItemTypeAdapter
import app.torteza.ContentModelMapper
import plugin.PluginProvider
import app.lists.MultiViewAdapter
import app.menu4.MenuItemDecoration
import uk.co.quarator.solmevan.R
import uk.co.quarator.rubik.baseui.grid.NonPredictiveGridLayout
import uk.co.quarator.rubik.usecases.model.ContentItem

/**
 * ContentView shows [ContentItem] items in a grid. The item views are
 * provided by the plugins passed to [setPlugins].
 */
class ContentView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, R.attr.contentViewTheme) {

    private val preloadModelProvider: ThumbnailLoader
    val itemDecoration: MenuItemDecoration
    val itemsHolder: ItemTypeAdapter
    val adapter = MultiViewAdapter()
    private var pluginMap = emptyMap<Class<out ContentItem>, PluginProvider>()
    /**
     * Defaults to DefaultErrorListener(1) until setErrorListener replaces it.
     */
    private var listener: ErrorListener = DefaultErrorListener(1)
    val plugins: Map<Class<out ContentItem>, PluginProvider> get() = pluginMap
    val errorListener: ErrorListener get() = listener

    init {
        // Inflated without attaching and then added by hand; the layout's root must be a
        // RecyclerView or the cast below throws.
        val view = LayoutInflater.from(context).inflate(R.layout.view_content, this, false)
        addView(view)

        val recyclerView = view as RecyclerView
        preloadModelProvider = ThumbnailLoader(context)

        // Values come from the view's XML attributes first, then the theme's contentViewTheme
        // style, then DefaultContentViewStyle.
        val attributes = context.theme.obtainStyledAttributes(
            attrs,
            FullScreenAttributes.fullscreenStyleableAttributes,
            R.attr.contentViewTheme,
            R.style.DefaultContentViewStyle
        )
        // Indices follow fullscreenStyleableAttributes: 0 is columns, 1 vertical padding, 2
        // horizontal padding and 3 the last-item offset flag; missing values fall back to 0 or
        // false.
        val columns = attributes.getDimensionPixelOffset(0, 0)
        val horizontalPadding = attributes.getDimensionPixelOffset(2, 0)
        val verticalPadding = attributes.getDimensionPixelOffset(1, 0)

        itemDecoration = MenuItemDecoration(
            columns,
            horizontalPadding,
            verticalPadding
        )

        val addLastItemOffset =
            attributes.getBoolean(
                3,
                false
            )

        // Recycled only after every index has been read, because the attributes can't be read
        // afterwards.
        attributes.recycle()

        itemsHolder = ItemTypeAdapter(context)
        // Fixed 12-span grid; item span sizes come from the lookup
        val layoutManager = NonPredictiveGridLayout(
            context,
            12
        )
        layoutManager.spanSizeLookup = itemsHolder
        layoutManager.isUsingSpansToEstimateScrollbarDimensions = true

        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = adapter
        // While scrolling, Glide starts loading up to MAX_PRELOAD upcoming thumbnails, using sizes
        // from the loader's cache.
        recyclerView.addOnScrollListener(RecyclerViewPreloader(
            Glide.with(context),
            preloadModelProvider,
            preloadModelProvider.sizeCache,
            ThumbnailLoader.MAX_PRELOAD
        ))

        if (addLastItemOffset) {
            recyclerView.addItemDecoration(LastItemOffsetDecoration())
        }
    }

    fun setErrorListener(errorListener: ErrorListener) {
        this.listener = errorListener
    }

    /**
     * Stores the plugins and registers the item delegates each of them
     * provides with the adapter.
     * @param map The plugins, keyed by the [ContentItem] type they handle.
     */
    fun setPlugins(map: Map<Class<out ContentItem>, PluginProvider>) {
        // Delegates are only ever added, never cleared, so calling this twice registers each
        // plugin's delegates again.
        pluginMap = map

        val list = ArrayList<AdapterDelegate<List<DiffItem>>>()
        for(entry in map) {
            // Every provider must yield a ContentModelMapper; any other type makes the cast throw.
            val plugin = entry.value.get() as ContentModelMapper
            @Suppress("UNCHECKED_CAST")
            list.addAll(
                plugin.toItems(
                    adapter.listener as PublishSubject<Any>
                )
            )
        }

        for (item in list) {
            @Suppress("UNCHECKED_CAST")
            (adapter.data as AdapterDelegatesManager<List<DiffItem>>).addDelegate(item)
        }
    }

}
