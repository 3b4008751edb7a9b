/*
 * Turns a content container into a flat list of header and content rows and shows them in a
 * RecyclerView. The constructor builds the rows once from the container's decks and optional study
 * guide. getItemViewType maps each row to 1 for headers or 2 otherwise, onCreateViewHolder
 * inflates the matching layout and checks its views, and onBindViewHolder hands off to the
 * holder's bind(). Clicks on row views pass the view's tag to the owning FragmentHolder.
 */
package app.deck

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.exam.ContentContainer
import app.exam.Deck
import uk.co.quarator.solmevan.R
import androidx.viewbinding.ViewBindings as ViewFinder
import app.deck.SectionType as ListItemType
import views.ContainerViewHolder2
import views.LabelViewHolder as FragmentContentcontainersHeaderBinding

class ContentAdapter(
    contentContainer: ContentContainer,
    val owner: FragmentHolder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One shared listener; it passes the clicked view's tag, not its adapter position, to
     * owner.onItemClick.
     */
    val clickListener: View.OnClickListener =
        View.OnClickListener { v -> owner.onItemClick(v.tag) }
    val items = contentContainer.decks
    /**
     * Rows in display order; this class fills them once in init and never changes them afterward.
     */
    val rows: ArrayList<ListItem> = ArrayList()

    init {
        // Row layouts: a study guide with no decks gives a header and the guide; both give the
        // first deck's header and row, then the guide, then the rest; decks alone give a header
        // and a row for each deck; neither gives no rows. Example: three decks plus a guide give 1
        // + 1 + 1 + 2 × 2 = 7 rows.
        val pageList = arrayListOf<ListItem>()
        // create an array of all the items including headers
        if (items.isEmpty() && contentContainer.studyGuide != null) {
            // add header and study guide
            pageList.add(
                HeaderItem(contentContainer.studyGuide.label)
            )
            pageList.add(
                StudyGuideItem(contentContainer.studyGuide)
            )
        } else if (!items.isEmpty() && contentContainer.studyGuide != null) {
            // add header and first block, then the study guide, then the rest
            val yourRevision = items.first()
            pageList.add(
                HeaderItem(yourRevision.label)
            )
            pageList.add(
                DeckItem(yourRevision)
            )
            pageList.add(
                StudyGuideItem(contentContainer.studyGuide)
            )
            addTopicRows(items.drop(1), pageList)
        } else if (!items.isEmpty() && contentContainer.studyGuide == null) {
            // add all decks
            addTopicRows(items, pageList)
        }
        rows.addAll(pageList)
    }

    companion object {
        /**
         * Appends a header with the deck's label, then the deck row, for each deck in list order,
         * changing the list that was passed in; an empty list adds nothing.
         */
        fun addTopicRows(orderedContentList: List<Deck>, rows: ArrayList<ListItem>) {
            orderedContentList.forEach { deck ->
                rows.add(
                    HeaderItem(
                        deck.label
                    )
                )
                rows.add(
                    DeckItem(deck)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any row whose type is not HEADER gets view type 2 and therefore the block layout.
        return when (rows.elementAt(position).type) {
            ListItemType.HEADER -> 1
            else -> 2
        }
    }

    /**
     * The position is not passed on, because bind() takes no arguments; the cast throws for any
     * holder that is not a BaseViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has only an else branch, so it just names the inflater item.
        when (val item = LayoutInflater.from(parent.context)) {
            else -> {
                // Bind the views by hand; a missing one fails with its resource name.
                if (viewType == 1) {
                    val view = item.inflate(R.layout.fragment_contentcontainer_header, parent, false)
                    // missingId always holds the id being checked, so the exception names the
                    // first view not found. Example: a header layout with header_text but no line
                    // reports line.
                    var missingId = R.id.header_text
                    val headerText = ViewFinder.findChildViewById(view, R.id.header_text) as TextView?
                    if (headerText != null) {
                        missingId = R.id.line
                        if (ViewFinder.findChildViewById<View>(view, R.id.line) != null) {
                            val binding = FragmentContentcontainersHeaderBinding(view as ConstraintLayout, headerText, 1)
                            return HeaderViewHolder(this@ContentAdapter, binding)
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                } else {
                    val view = item.inflate(R.layout.fragment_contentcontainer_block, parent, false)
                    var missingId = R.id.block_icon
                    val blockIcon = ViewFinder.findChildViewById(view, R.id.block_icon) as ImageView?
                    if (blockIcon != null) {
                        missingId = R.id.block_text
                        val blockText = ViewFinder.findChildViewById(view, R.id.block_text) as TextView?
                        if (blockText != null) {
                            val binding = ContainerViewHolder2(view as ConstraintLayout, blockIcon, blockText, 1)
                            return BlockViewHolder(this@ContentAdapter, binding)
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
            }
        }
    }
}
