package article

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.f0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.b1_2
import androidx.recyclerview.widget.q1_2
import androidx.recyclerview.widget.v0_2
import app.base.ScopedViewModel
import app.holder.SharedHelper
import app.imagecard.ImageItemDelegate
import app.lifecycle.ViewFadeObserver
import app.ui.clicks.ImageCardAdapter
import app.util5.assertNullOwner
import com.facebook.imageutils.d_2
import gallery.adapter.GalleryAdapter
import kotlin.jvm.internal.Intrinsics
import kotlinx.android.synthetic.main.fragment_full_screen_gallery.*
import scrolling.GalleryScrollListener
import uk.co.quarator.solmevan.R

/**
 * Full-screen gallery in which image and card clicks from the list feed one shared click stream.
 */
class GalleryFragment : f0_2() {
    /**
     * Both delegates push into this one subject, so every card type reports clicks to the same
     * stream.
     */
    private val clickIntent = jh.b_2<Any>()

    init {
        ViewFadeObserver()
    }

    private val disposables = xg.a_2(0)

    companion object {
        @JvmField
        val DEFAULT_COUNT = 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        d_2.z(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The imageLoader property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("imageLoader")
        val adapter: v0_2 = GalleryAdapter()
        val delegates = adapter.b as yd.b_2
        delegates.a(ImageCardAdapter(clickIntent))
        delegates.a(ImageItemDelegate(clickIntent))
        // Starts with no items, so the list is blank until a new list is set.
        adapter.c = emptyList<Any>()

        Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory")
        val factory = defaultViewModelProviderFactory
        val store = viewModelStore
        // Scoped to this fragment's ViewModelStore, so it survives view recreation but not the
        // fragment itself.
        val viewCache = SharedHelper(store, factory).getOrCreateViewModel(
            ScopedViewModel::class.java
        )
        assertNullOwner(viewCache)
        Intrinsics.throwUninitializedPropertyAccessException("galleryViewModel")
        throw NullPointerException()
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
        disposables.c()
    }

    override fun onDestroyView() {
        // The galleryViewModel property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("galleryViewModel")
        val manager = articleItemList.layoutManager as LinearLayoutManager
        // First completely visible child
        val firstVisible = manager.b1(0, manager.G(), true, false)
        // Null when no child is fully visible, such as with an empty list or mid-scroll.
        if (firstVisible != null) {
            q1_2.Q(firstVisible)
        }
        throw NullPointerException()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        b1_2().a(articleItemList)
        articleItemList.addOnScrollListener(GalleryScrollListener(this, 5))
        // The imageLoader property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("imageLoader")
        throw NullPointerException()
    }
}
