/*
 * Implements one RecyclerView adapter that plays one of four roles. The constructor used fixes the
 * role in kind, and each override branches on it. Kinds 1 and 2 show a fixed list of content boxes
 * or topics from data. For those kinds, owner holds the callback and listener wraps it so that a
 * click passes the view and this adapter back. Kind 0 copies sign-in options into a list of its
 * own. Kind 3 keeps its items in an AsyncListDiffer in owner and hands view types, holders,
 * binding and lifecycle calls to a SavedItemDelegate in data. Holders for kinds 1 and 2 keep a
 * reference to this adapter and read data and listener from it when bound.
 */
package app.lists

// Left out of the build: the sign-in options role (kind 0) and the saved items role (kind 3) of
// app.lists.MultiViewAdapter, in the class as the first commit has it (imports and header included).
// They need PlaylistData, SignInOption, ItemListener, AttachStateListener, SavedItemDelegate,
// SpacingItem and app.subject.b_2, which exist nowhere. MultiViewAdapter.kt keeps kinds 1 and 2, the
// content boxes and topics of the topic and content-container lists. To bring a role in, move its
// constructor and cases back into MultiViewAdapter.kt and mend them there.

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
import app.dashboard.saved.SavedItemDelegate
import app.dashboard.saved.SpacingItem
import app.databinding.FragmentContentListItemBinding
import app.databinding.FragmentTopicListItemBinding
import app.deck.BoxViewHolder
import app.deck.LabelViewHolder
import app.deck.ModelHolder
import app.deck.PlaceholderCallback
import app.exam.ContentContainer
import app.exam.TopicViewModel
import app.flow.PlaylistData
import app.flow.SignInOption
import app.listeners.ItemListener
import app.subject.b_2
import menu.AttachStateListener
import uk.co.quarator.solmevan.R
import util.ViewLookup

class MultiViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Selects which of the four adapter variants this instance implements.
    val kind: Int
    /**
     * data, owner and listener are typed Any? and cast per kind at each use. What each one holds
     * is set only by the constructor that chose the kind.
     */
    var data: Any?
    val owner: Any?
    val listener: Any?

    constructor() : super() {
        // The no-argument constructor gives the kind 3 role. Its items live in the differ, with
        // SpacingItem(1) as the item callback, and the delegate does the per-item work.
        kind = 3

        val spacingItem = SpacingItem(1)

        val adapter = AsyncListDiffer(
            AdapterListUpdateCallback(this),
            AsyncDifferConfig.Builder(spacingItem)
                .build(),
        )

        owner = adapter
        data = SavedItemDelegate()
        listener = b_2<Any>()
    }

    constructor(playlistData: PlaylistData, onClick: ItemListener) : super() {
        kind = 0
        // Kind 0 starts with an empty list of its own, which submitList fills. owner keeps the
        // playlist data that stores a view id for each position.
        data = ArrayList<SignInOption>()
        owner = playlistData
        listener = onClick
    }

    constructor(contentList: List<ContentContainer>, listener: PlaceholderCallback) : super() {
        kind = 1
        data = contentList
        owner = listener
        // The wrapper gives onBoxClicked the clicked view and this adapter. Binding sets each
        // container's tag to its box.
        this.listener = View.OnClickListener { x -> listener.onBoxClicked(x, this) }
    }

    constructor(topics: List<TopicViewModel>, listener: ModelHolder) : super() {
        kind = 2
        data = topics
        owner = listener
        // The wrapper gives openModel the clicked view and this adapter. Binding sets each row's
        // tag to its topic.
        this.listener = View.OnClickListener { x -> listener.openModel(x, this) }
    }

    /**
     * Kind 0 compares the new list with its own by equality. Only when they differ are the
     * contents replaced and every row redrawn, so an equal list does nothing. Kind 3 passes the
     * list to the differ in owner, which diffs it off the main thread and updates rows through
     * AdapterListUpdateCallback.
     */
    fun submitList(items: ArrayList<Any?>) {
        when (kind) {
            0 -> {
                if (data != items) {
                    (data as MutableList<Any?>).clear()
                    (data as MutableList<Any?>).addAll(items)
                    notifyDataSetChanged()
                }
            }

            else -> (owner as AsyncListDiffer<Any?>).submitList(items)
        }
    }

    /**
     * Kinds 0 to 2 count data. Kind 3 counts the differ's current list, so its count changes only
     * after a submitted list has been applied.
     */
    override fun getItemCount(): Int {
        return when (kind) {
            0 -> (data as List<*>).size
            1 -> (data as List<*>).size
            2 -> (data as List<*>).size
            else -> (owner as AsyncListDiffer<Any?>).currentList.size
        }
    }


    /**
     * Kind 0 uses the ordinal of the option's kind as the view type, and kind 3 asks the delegate
     * against the differ's current list. Kinds 1 and 2 use the default single type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (kind) {
            0 -> (data as List<*>)[position].let { it as SignInOption }.kind.ordinal
            3 -> (data as SavedItemDelegate)
                .viewTypeAt(
                    position = position,
                    items = (owner as AsyncListDiffer<Any?>).currentList
                )
            else -> super.getItemViewType(position)
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return when (kind) {
            0 -> {
                val viewHolder = holder as ContainerViewHolder2
                val item: SignInOption = (data as List<*>)[position].let { it as SignInOption }
                val container: ViewGroup = viewHolder.container
                // A position's view id is generated on its first bind and kept in viewIds, so
                // later binds of that position reuse the same container id.
                container.id = (owner as PlaylistData).viewIds.getOrPut(position) {
                    View.generateViewId()
                }
                val view = item.createView(
                    viewHolder.itemView.context,
                    listener as ItemListener,
                )

                container.addView(
                    view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // Detaching the item view empties the container, as does onViewRecycled, so the
                // next bind starts with an empty container.
                viewHolder.itemView.addOnAttachStateChangeListener(
                    AttachStateListener<View>(
                        onViewDetachedFromWindow = { viewHolder.container.removeAllViews() }
                    )
                )
            }

            1 -> {
                val boxViewHolder = holder as BoxViewHolder
                val adapter: MultiViewAdapter = boxViewHolder.adapter
                // The box is looked up through the holder's own adapter and position, not the
                // position argument. Every box shares the adapter's one click listener.
                val box: ContentContainer = (adapter.data as List<*>)[boxViewHolder.position]
                    .let { it as ContentContainer }

                boxViewHolder.label.text = box.label
                boxViewHolder.binding.container.tag = box
                boxViewHolder.binding.container.setOnClickListener(
                    adapter.listener as View.OnClickListener
                )
            }

            2 -> {
                val labelViewHolder = holder as LabelViewHolder
                val adapter: MultiViewAdapter = labelViewHolder.adapter
                // As with kind 1, the topic comes from the holder's adapter and position, and the
                // row's tag carries the topic to the shared listener.
                val topic: TopicViewModel = (adapter.data as List<*>)[labelViewHolder.position]
                    .let { it as TopicViewModel }

                labelViewHolder.label.text = topic.label
                labelViewHolder.binding.root.tag = topic
                labelViewHolder.binding.root.setOnClickListener(
                    adapter.listener as View.OnClickListener
                )
            }

            else -> {
                (data as SavedItemDelegate)
                    .bindItem(
                        items = (owner as AsyncListDiffer<Any?>).currentList,
                        position = position,
                        holder = holder,
                        payloads = null,
                    )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Id of the first required child view that could not be found.
        var missingId = R.id.box_label
        return when (kind) {

            // Kind 0 holders are built in code, without inflating a layout.
            0 -> return ContainerViewHolder2(parent.context)

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.fragment_content_list_item, parent, false)
                val boxLabel = ViewLookup.findChildViewById(view, R.id.box_label) as TextView?
                if (boxLabel != null) {
                    // missingId is moved on before each later lookup, so the exception names the
                    // first view not found. For example, a layout that lacks only chevron reports
                    // chevron.
                    missingId = R.id.chevron
                    val chevron = ViewLookup.findChildViewById(view, R.id.chevron) as ImageView?
                    if (chevron != null) {
                        missingId = R.id.view
                        val innerView = ViewLookup.findChildViewById(view, R.id.view)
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
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }

            2 -> {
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
                    // A missing box_container sets missingId here. A missing box_label keeps the
                    // starting value, box_label.
                    missingId = R.id.box_container
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }

            else -> {
                (data as SavedItemDelegate)
                    .createItemHolder(
                        parent = parent,
                        viewType = viewType,
                    )
            }
        }
    }

    /**
     * Kind 3 lets the delegate react and then answers false, so RecyclerView does not recycle that
     * view. Other kinds keep the default answer.
     */
    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        when (kind) {
            3 -> {
                (data as SavedItemDelegate).onHolderRecycleFailed(holder = holder)
                return false
            }
            else -> {
                return super.onFailedToRecycleView(holder)
            }
        }
    }

    /**
     * Kind 3 sends attach events to the delegate. Other kinds get the default.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                return (data as SavedItemDelegate).onHolderAttached(holder = holder)
            }
            else -> {
                return super.onViewAttachedToWindow(holder)
            }
        }
    }

    /**
     * Kind 3 sends detach events to the delegate. Other kinds get the default.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (kind) {
            3 -> {
                return (data as SavedItemDelegate).onHolderDetached(holder = holder)
            }
            else -> {
                return super.onViewDetachedFromWindow(holder)
            }
        }
    }

    /**
     * Kind 0 empties the container so the next bind adds to an empty one. Kind 3 tells the
     * delegate, and kinds 1 and 2 do nothing.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        return when (kind) {

            0 -> {
                val viewHolder = holder as ContainerViewHolder2

                viewHolder.container.removeAllViews()
            }

            3 -> {
                (data as SavedItemDelegate)
                    .onHolderRecycled(
                        holder = holder,
                    )
            }

            else -> {
                // Do nothing.
            }
        }
    }

    /**
     * Only kind 3 receives the partial payloads, through the delegate. For other kinds the default
     * ignores them and binds in full through the two-argument onBindViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, partialBinds: MutableList<Any>) {
        return when (kind) {
            3 -> {
                (data as SavedItemDelegate)
                    .bindItem(
                        items = (owner as AsyncListDiffer<Any?>).currentList,
                        position = position,
                        holder = holder,
                        payloads = partialBinds,
                    )
            }
            else -> {
                super.onBindViewHolder(holder, position, partialBinds)
            }
        }
    }
}
