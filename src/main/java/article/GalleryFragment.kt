package article

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.tellenia.ArticleRequest
import app.tellenia.TelleNiaViewModel
import app.ui.clicks.ImageCardAdapter
import cards.ImageCard
import gallery.adapter.GalleryAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import scrolling.GalleryScrollListener
import uk.co.quarator.solmevan.R

/**
 * Full-screen gallery of an article's images (arguments: articleId, and indexId, the image it opens
 * at), one image a page, swiped sideways; image clicks from the list feed one shared click stream.
 * The view-model factory comes in through the constructor (the app's fragment factory supplies it):
 * the article service's client is the article page's.
 */
class GalleryFragment(val viewModelFactory: ViewModelProvider.Factory) : Fragment() {
    /**
     * The card delegates push into this one subject, so every card type reports clicks to the same
     * stream.
     */
    private val clickIntent = PublishSubject.create<Any>()

    private val disposables = CompositeDisposable()

    private val articleViewModel: TelleNiaViewModel by viewModels { viewModelFactory }

    private val galleryViewModel: GalleryViewModel by viewModels()

    private val adapter = GalleryAdapter()

    private var articleItemList: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.delegates.addDelegate(ImageCardAdapter(clickIntent))
        // Starts with no items, so the list is blank until the article's images arrive.
        adapter.items = emptyList<Any>()
        val articleId = requireArguments().getString("articleId")!!
        // The view model outlives the fragment's recreation, so the article is fetched once.
        if (galleryViewModel.articleId != articleId) {
            galleryViewModel.articleId = articleId
            ArticleRequest(articleViewModel.client, articleViewModel.requestParams, articleId)
                .fetch(galleryViewModel.fetchListener())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false; the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_full_screen_gallery, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared in onDestroy rather than onDestroyView, so these subscriptions span view
        // recreation.
        disposables.clear()
    }

    override fun onDestroyView() {
        val manager = articleItemList!!.layoutManager as LinearLayoutManager
        // The page fully on screen is where the gallery opens again.
        val firstVisible = manager.findFirstCompletelyVisibleItemPosition()
        // None when no child is fully visible, such as with an empty list or mid-scroll.
        if (firstVisible != RecyclerView.NO_POSITION) {
            galleryViewModel.position = firstVisible
        }
        articleItemList = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.articleItemList)
        articleItemList = list
        list.layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(list)
        list.addOnScrollListener(GalleryScrollListener(this, 5))
        galleryViewModel.images.observe(viewLifecycleOwner, Observer { images ->
            adapter.items = images
            adapter.notifyDataSetChanged()
            // The page it was left on, else the image the gallery was opened at.
            val start = galleryViewModel.position
                ?: images.indexOfFirst { it.id == requireArguments().getString("indexId") }.coerceAtLeast(0)
            list.scrollToPosition(start)
            if (images.isNotEmpty()) showPage(start)
        })
    }

    /** The page now showing: its caption is the screen's title. */
    fun showPage(position: Int) {
        val card = adapter.items?.getOrNull(position) as ImageCard? ?: return
        galleryViewModel.position = position
        activity?.title = card.caption
    }
}
