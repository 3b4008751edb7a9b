/*
 * Builds and fills rows for saved items, each showing a title, a programme-of-study name and an
 * icon chosen by content type. Views are looked up by id and wrapped in a binding by hand, and
 * creation fails with the name of the first missing view. When selection is enabled, rows swap the
 * chevron for a selector and mark themselves activated from the selection tracker, so both fields
 * must be set before rows are rebound.
 */
package app.dashboard.saved

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import app.model2.StudyContentType
import app.model2.YourContent
import androidx.recyclerview.selection.SelectionTracker
import uk.co.quarator.solmevan.R
import androidx.viewbinding.ViewBindings
import views.AddedItemCellBinding

class AddedItemsAdapter : ListAdapter<YourContent, AddedItemViewHolder>(diffCallback) {
    /**
     * Read on every bind; after changing it, rows must be rebound for the chevron and selector to
     * swap.
     */
    var selectionEnabled = false
    /**
     * Must be set whenever selectionEnabled is true, since binding then asserts it is non-null.
     */
    var selectionTracker: SelectionTracker<String>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddedItemViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.added_dashboard_cell_view, parent, false)
        // Id of the child view being looked up, reported if it is missing
        var missingId = R.id.added_item_icon
        val addedItemIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.added_item_icon)
        if (addedItemIcon != null) {
            // Each step moves missingId to the next view before looking it up, so the exception
            // names the first one absent; for example, if the chevron is missing, missingId is
            // R.id.chevron.
            missingId = R.id.added_title_text_view
            val addedTitleTextView = ViewBindings.findChildViewById<TextView>(view, R.id.added_title_text_view)
            if (addedTitleTextView != null) {
                missingId = R.id.chevron
                val chevron = ViewBindings.findChildViewById<ImageView>(view, R.id.chevron)
                if (chevron != null) {
                    missingId = R.id.edit_selector_image_view
                    val editSelectorImageView = ViewBindings.findChildViewById<ImageView>(view, R.id.edit_selector_image_view)
                    if (editSelectorImageView != null) {
                        missingId = R.id.pos_name_text_view
                        val posNameTextView = ViewBindings.findChildViewById<TextView>(view, R.id.pos_name_text_view)
                        if (posNameTextView != null) {
                            // The layout's root must be a ConstraintLayout, or this cast throws.
                            val layout = view as ConstraintLayout
                            val binding = AddedItemCellBinding(
                                layout,
                                addedItemIcon,
                                addedTitleTextView,
                                chevron,
                                editSelectorImageView,
                                posNameTextView
                            )
                            return AddedItemViewHolder(this, binding)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: AddedItemViewHolder, position: Int) {
        val adapter = holder.adapter
        // The item and flags are read through the holder's adapter and its current position rather
        // than the position argument.
        val yourContent = adapter.currentList[holder.position]
        val binding = holder.binding

        if (adapter.selectionEnabled) {
            binding.chevron.visibility = View.GONE
            binding.editSelectorImageView.visibility = View.VISIBLE
            val isSelected = adapter.selectionTracker?.let { it.isSelected(yourContent.id) }!!
            // The activated state carries the selection to the row's view.
            binding.root.isActivated = isSelected
        } else {
            binding.chevron.visibility = View.VISIBLE
            binding.editSelectorImageView.visibility = View.GONE
        }

        binding.addedTitleTextView.text = yourContent.label
        binding.posNameTextView.text = yourContent.yourContentProgrammeOfStudy.label
        when(yourContent.type) {
            StudyContentType.STUDY_GUIDE -> binding.addedItemIcon.setImageResource(R.drawable.ic_revisionguide_orange)
            StudyContentType.DECK -> binding.addedItemIcon.setImageResource(R.drawable.ic_flashcard_orange)
        }
    }

    companion object {
        val diffCallback = ItemSingle(0)
    }

}
