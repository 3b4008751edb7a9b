/*
 * Binds a dashboard tile. View type 0 shows a mandatory subject's label, and any other type shows
 * a programme of study's label with an image picked from its field of study id. Both kinds set the
 * row tag and send taps to the adapter's refresh callback.
 */
package app.config2

import android.widget.ImageView
import android.widget.TextView
import uk.co.quarator.solmevan.R
import views.SubjectViewHolder as SubjectTileBinding

class SubjectTileViewHolder(private val adapter: DashboardAdapter, binding: SubjectTileBinding, val viewType: Int): SubjectViewHolder(binding) {
    private val titleView: TextView = binding.titleView
    private val imageView: ImageView = binding.imageView

    override fun bind() {
        when (viewType) {
            0 -> {
                val item = adapter.subjectDisplayables[position]
                itemView.tag = item
                // The cast throws if a type 0 row holds anything other than a MandatoryItem.
                titleView.text = (item as MandatoryItem).mandatorySubject.label
                binding.root.setOnClickListener(adapter.refreshCallback)
            }
            else -> {
                val item = adapter.subjectDisplayables[position]
                itemView.tag = item
                val posItem = item as ProgrammeOfStudyItem
                titleView.text = posItem.programmeOfStudy.label
                // For example, a field of study id "maths" looks up the drawable
                // "dashboard_maths".
                val drawableName = "dashboard_${posItem.programmeOfStudy.fieldOfStudy.id}"
                // Falls back to the generic image when there is no drawable for this field of study
                val id = binding.root.context.let {
                    // getIdentifier returns 0 when no drawable has that name, and that case
                    // triggers the generic fallback.
                    val resid = it.resources.getIdentifier(drawableName, "drawable",
                        it.packageName)
                    if (resid != 0) resid else R.drawable.dashboard_generic
                }
                imageView.setImageResource(id)
                binding.root.setOnClickListener(adapter.refreshCallback)
            }

        }

    }
}
