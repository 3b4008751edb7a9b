package article

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import app.lifecycle.ViewFadeObserver
import app.ui.fragment.BaseContentFragment
import com.facebook.imageutils.d_2
import kotlin.jvm.internal.Intrinsics
import kotlinx.android.synthetic.main.fragment_article.*
import uk.co.quarator.solmevan.R
import uk.co.quarator.rubik.baseui.ContentView

/**
 * Article screen whose list, articleItemList, supplies the fragment's user intents through its
 * adapter.
 */
class ArticleFragment : BaseContentFragment() {

    init {
        ViewFadeObserver()
    }

    private val disposables = xg.a_2(0)

    companion object {
        @JvmField
        val DEFAULT_COUNT = 0
    }

    /**
     * Needs the view to exist, since articleItemList is looked up from it; the cast to jh.b_2<Any>
     * is unchecked.
     */
    override fun getIntents(): jh.b_2<Any> {
        val adapter = articleItemList.adapter
        return adapter.intents as jh.b_2<Any>
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        val recyclerView = view.findViewById<ContentView>(R.id.articleItemList)
        // The plugins property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("plugins")
        throw NullPointerException()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Subscriptions end with the view, since the fragment can outlive it and later get a new
        // one.
        disposables.c()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        d_2.z(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        throw NullPointerException()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The articleMenuPlugins property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("articleMenuPlugins")
        activity
        throw NullPointerException()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The articleMenuPlugins property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("articleMenuPlugins")
        activity
        throw NullPointerException()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        throw NullPointerException()
    }

    override fun onDestroy() {
        val fragmentLifecycle = lifecycle
        // The lifecycleObserver property is never initialized here
        Intrinsics.throwUninitializedPropertyAccessException("lifecycleObserver")
        fragmentLifecycle.b(null)
        throw NullPointerException()
    }
}
