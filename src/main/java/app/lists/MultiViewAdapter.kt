/*
 * Backs a RecyclerView with one adapter whose constructor fixes a mode in kind. The no-argument
 * constructor sets 3, keeps an AsyncListDiffer in owner and an adapter delegates manager in data.
 * The two list constructors set 1 or 2, keep the list in data, the callback in owner and a click
 * listener in listener. Item count, view type, holder creation and binding all branch on kind.
 * Mode 3 forwards each call to the delegates manager over the differ's currentList, while modes 1
 * and 2 inflate a fixed layout and bind a label, a tag and the shared click listener.
 */
package app.lists

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.saved.SpacingItem
import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager as SavedItemDelegate
import io.reactivex.subjects.PublishSubject
import app.deck.BoxViewHolder
import app.deck.LabelViewHolder
import app.deck.ModelHolder
import app.deck.PlaceholderCallback
import app.exam.ContentContainer
import app.exam.TopicViewModel
import uk.co.quarator.solmevan.R
import androidx.viewbinding.ViewBindings as ViewLookup
import views.ContainerViewHolder2 as FragmentTopicListItemBinding
import views.SubjectViewHolder as FragmentContentListItemBinding

/**
 * One adapter class with four behaviours chosen by constructor: 0 for sign-in options, 1 for
 * content boxes, 2 for topics, 3 for saved items diffed through an AsyncListDiffer (rubik's
 * ContentView shows its cells through kind 3). Kind 0 is set aside in MultiViewAdapterRoles.kt.
 */
class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Selects which of the four adapter variants this instance implements.
    val kind: Int
    /**
     * Holds the List for kinds 1 and 2, or the delegates manager for kind 3; every reader casts it
     * by kind.
     */
    var data: Any?
    val owner: Any?
    val listener: Any?

    constructor() : super() {
        kind = 3

        // Passed to the Builder as the DiffUtil item callback, so SpacingItem decides which items
        // and contents count as the same during diffs.
        val spacingItem = SpacingItem(1)

        // AdapterListUpdateCallback turns each computed diff into notifyItem calls on this
        // adapter, so rows animate instead of fully reloading.
        val adapter = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(spacingItem)
                .build(),
        )

        owner = adapter
        data = SavedItemDelegate<List<Any?>>()
        listener = PublishSubject.create<Any>()
    }

    constructor(contentList: List<ContentContainer>, listener: PlaceholderCallback) : super() {
        kind = 1
        data = contentList
        owner = listener
        // One listener is shared by every row; it passes the clicked view and this adapter, and
        // the view's tag set in onBindViewHolder tells which box was hit.
        this.listener = View.OnClickListener { x -> listener.onBoxClicked(x, this) }
    }

    constructor(topics: List<TopicViewModel>, listener: ModelHolder) : super() {
        kind = 2
        data = topics
        owner = listener
        this.listener = View.OnClickListener { x -> listener.openModel(x, this) }
    }

    /**
     * Casts owner to the differ, so this applies only to instances from the no-argument
     * constructor; the diff runs in the background and currentList changes when it finishes.
     */
    fun submitList(items: ArrayList<Any?>) {
        (owner as AsyncListDiffer<Any?>).submitList(items)
    }

    /**
     * For kind 3 the count follows the differ's currentList, which stays at the previous list
     * until a submitted diff completes.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            1 -> (data as List<*>).size
            2 -> (data as List<*>).size
            else -> (owner as AsyncListDiffer<Any?>).currentList.size
        }
    }

    /**
     * Kinds 1 and 2 get the base value, so each uses a single view type; kind 3 lets the delegates
     * manager pick one per item.
     */
    override fun getItemViewType(position: Int): Int {
        return when (kind) {
            3 -> (data as SavedItemDelegate<List<Any?>>)
                .getItemViewType((owner as AsyncListDiffer<Any?>).currentList, position)
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Kinds 1 and 2 read the item through the holder's own adapter and adapter position rather
     * than the position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return when (kind) {
            1 -> {
                val boxViewHolder = holder as BoxViewHolder
                val adapter: MultiViewAdapter = boxViewHolder.adapter
                val box: ContentContainer = (adapter.data as List<*>)[boxViewHolder.position]
                    .let { it as ContentContainer }

                boxViewHolder.label.text = box.label
                // Storing the item as the tag lets the shared click listener find the clicked box
                // without knowing the row.
                boxViewHolder.binding.container.tag = box
                boxViewHolder.binding.container.setOnClickListener(
                    adapter.listener as View.OnClickListener
                )
            }

            2 -> {
                val labelViewHolder = holder as LabelViewHolder
                val adapter: MultiViewAdapter = labelViewHolder.adapter
                val topic: TopicViewModel = (adapter.data as List<*>)[labelViewHolder.position]
                    .let { it as TopicViewModel }

                labelViewHolder.label.text = topic.label
                labelViewHolder.binding.root.tag = topic
                labelViewHolder.binding.root.setOnClickListener(
                    adapter.listener as View.OnClickListener
                )
            }

            else -> {
                (data as SavedItemDelegate<List<Any?>>)
                    .onBindViewHolder((owner as AsyncListDiffer<Any?>).currentList, position, holder)
            }
        }
    }

    /**
     * For kinds 1 and 2 the base call falls through to the two-argument overload, so payloads are
     * ignored and the row is fully rebound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, partialBinds: MutableList<Any>) {
        return when (kind) {
            3 -> {
                (data as SavedItemDelegate<List<Any?>>)
                    .onBindViewHolder((owner as AsyncListDiffer<Any?>).currentList, position, holder, partialBinds)
            }
            else -> {
                super.onBindViewHolder(holder, position, partialBinds)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Id of the first required child view that could not be found.
        var missingId = R.id.box_label
        return when (kind) {

            // Children are looked up in the order box_label, chevron, view, and missingId moves
            // ahead before each lookup. For example, if the label is found but the chevron is not,
            // missingId holds R.id.chevron and the exception names it.
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_content_list_item, parent, false)
                val boxLabel = ViewLookup.findChildViewById(view, R.id.box_label) as TextView?
                if (boxLabel != null) {
                    missingId = R.id.chevron
                    val chevron = ViewLookup.findChildViewById(view, R.id.chevron) as ImageView?
                    if (chevron != null) {
                        missingId = R.id.view
                        val innerView = ViewLookup.findChildViewById<View>(view, R.id.view)
                        if (innerView != null) {
                            val binding = FragmentContentListItemBinding(
                                view as ConstraintLayout,
                                boxLabel,
                                chevron,
                                innerView,
                            )

                            return BoxViewHolder(
                                adapter = this,
                                binding = binding,
                            )
                        }
                    }
                }
                // getResourceName gives the full package:type/entry name for the message.
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }

            // viewType comes from getItemViewType, so the delegate that reported the type also
            // creates the holder.
            3 -> (data as SavedItemDelegate<List<Any?>>).onCreateViewHolder(parent, viewType)

            else -> {
                // Covers kind 2 and any kind other than 1 and 3.
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_topic_list_item, parent, false)
                val boxContainer = ViewLookup.findChildViewById(view, R.id.box_container) as LinearLayout?
                if (boxContainer != null) {
                    val boxLabel = ViewLookup.findChildViewById(view, R.id.box_label) as TextView?
                    if (boxLabel != null) {
                        val binding = FragmentTopicListItemBinding(
                            view as LinearLayout,
                            boxContainer,
                            boxLabel,
                            2,
                        )

                        return LabelViewHolder(
                            adapter = this,
                            binding = binding,
                        )
                    }
                } else {
                    // If the container is present but the label is missing, missingId keeps its
                    // initial R.id.box_label, which is the correct name.
                    missingId = R.id.box_container
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
        }
    }
}
