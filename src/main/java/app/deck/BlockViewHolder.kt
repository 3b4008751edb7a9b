/*
 * Binds one cell of ContentAdapter's grid to a deck row or a study guide row, picking the label
 * and icon by row type. The row's object goes into the root view's tag and the adapter's shared
 * click listener is attached, so that one listener can read the tag to tell what was tapped.
 */
package app.deck

import android.widget.ImageView
import android.widget.TextView
import uk.co.quarator.solmevan.R
import views.ContainerViewHolder2

class BlockViewHolder(private val adapter: ContentAdapter, binding: ContainerViewHolder2) :
    BaseViewHolder(binding) {
    private val blockText: TextView = binding.titleView
    private val blockIcon = binding.view as ImageView

    override fun bind() {
        val item = adapter.rows[position]
        val isDeck = item is DeckItem
        val clickListener = adapter.clickListener
        val binding = binding
        val bs = blockIcon
        val blockTextView = blockText
        // Rows of any other type match neither branch, and nothing is set on the views.
        if(isDeck) {
            val deck = (item as DeckItem).deck
            blockTextView.setText(R.string.deck_flashcards)
            bs.setImageResource(R.drawable.ic_flashcards)
            binding.root.tag=deck
            binding.root.setOnClickListener(clickListener)
            } else if (item is StudyGuideItem) {
            val guide = item.studyGuide
            blockTextView.setText(R.string.revise)
            bs.setImageResource(R.drawable.ic_revise)
            binding.root.tag=guide
            binding.root.setOnClickListener(clickListener)
        }
    }
}
