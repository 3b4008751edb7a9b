/*
 * Binds a lesson row: bind() takes the TelleNia at the holder's position and tags the row with it.
 * It then loads the lesson image through the Glide loader with a placeholder drawable, fills the
 * title and subject texts and installs a click listener carrying the adapter and the item.
 */
package obnovo

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat as DrawableLoader
import jc.ClickListener
import app.deck.ExamListAdapter
import views.SubjectViewHolder
import uk.co.quarator.solmevan.R
import uk.co.quarator.maf.utils.views.GlideImageLoaderDrawablePlaceholder

class TelleNiaViewHolder(
        private val adapter: ExamListAdapter,
        binding: SubjectViewHolder
) : IndexViewHolder(binding) {
    private val imageView: ImageView = binding.imageView
    private val titleView: TextView = binding.rootView as TextView
    private val subjectView: TextView = binding.titleView

    override fun bind() {
        val item = adapter.items[position]
        itemView.tag = item
        // Throws ClassCastException if the item at this position is not a TelleNia.
        item as TelleNia
        val lesson = item.telleNiaIndexItem
        val drawable =
                DrawableLoader.getDrawable(
                        imageView.context,
                        R.drawable.daily_lesson_index_placeholder
                )
        val loader = GlideImageLoaderDrawablePlaceholder(drawable)
        loader.loadInto(imageView, lesson.imageUrl)
        titleView.text = lesson.title
        subjectView.text = lesson.subject
        // Each bind replaces the listener, so a recycled row never keeps the previous item's
        // handler.
        binding.root.setOnClickListener(ClickListener(8, adapter, item))
    }

    companion object {
        /**
         * View type value for lesson rows.
         */
        const val LESSON_VIEW_TYPE = 0
    }
}
