/*
 * Turns a list of dashboard items into RecyclerView rows. getItemViewType maps each item's class
 * to a number from 0 to 4, and onCreateViewHolder turns that number back into a layout and holder,
 * so the two methods must stay in step. Header and daily rows use TextItemViewHolder, both subject
 * kinds share the tile binding, and banners use BannerViewHolder. Each hand-inflated layout is
 * checked child by child and fails at once, naming the first child it cannot find. Binding itself
 * is left to each holder's bind().
 */
package app.config2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import androidx.viewbinding.ViewBindings
import uk.co.quarator.solmevan.R

import views.ContainerViewHolder2
import views.LabelViewHolder
import views.NationFragmentBinding
import views.SubjectViewHolder as SubjectTileBinding

class DashboardAdapter(
    var subjectDisplayables: List<DashboardItem>,
    val listener: SettingsHolder
) : RecyclerView.Adapter<SubjectViewHolder>() {
    /**
     * Built once per adapter and given a reference back to it.
     */
    val refreshCallback = DashboardItemClickListener(this)

    override fun getItemCount(): Int {
        return subjectDisplayables.size
    }

    override fun getItemViewType(position: Int): Int {

        val displayable = subjectDisplayables[position]

        // There is no else branch, so this expression must cover every DashboardItem subtype; a
        // new subtype will not compile until it gets a number here and a matching case in
        // onCreateViewHolder.
        return when (displayable) {
            is HeaderItem -> 0
            is ProgrammeOfStudyItem -> 1
            is MandatoryItem -> 2
            is MessagingBannerItem -> 3
            is SolmevanDailyItem -> 4
        }
    }

    /**
     * bind() takes no arguments, so the position is not passed on to the holder here.
     */
    override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
        holder.bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            0 -> {
                val view = inflater.inflate(
                    R.layout.dashboard_subject_header_item,
                    parent, false
                )
                // Tracks the view id reported if a required child is missing
                var missingId = R.id.subject_header_title
                // If a child with this id exists but is another type, the cast throws
                // ClassCastException instead of the missing-view error below.
                val title = ViewBindings.findChildViewById<android.view.View>(view, R.id.subject_header_title) as TextView?
                if (title != null) {
                    // The underline is only checked for presence and is not handed to
                    // LabelViewHolder. If the title is present but the underline is absent, the
                    // exception names subject_header_underline_view.
                    missingId = R.id.subject_header_underline_view
                    if (ViewBindings.findChildViewById<android.view.View>(view, R.id.subject_header_underline_view) != null) {
                        // The inflated root must be a ConstraintLayout, or the cast throws.
                        return TextItemViewHolder(
                            this,
                            LabelViewHolder(view as ConstraintLayout, title, 0)
                        )
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            // Types 1 and 2 inflate the same tile binding and differ only in the viewType given to
            // the holder: programme rows pass 1, mandatory rows pass 0.
            1 -> SubjectTileViewHolder(
                this, SubjectTileBinding.inflateSubjectPos(inflater, parent), viewType = 1
            )
            2 -> SubjectTileViewHolder(
                this, SubjectTileBinding.inflateSubjectPos(inflater, parent), viewType = 0
            )
            3 -> {
                val view = inflater.inflate(
                    R.layout.dashboard_subject_messaging_banner_item,
                    parent, false
                )
                // Children are checked in the order content, cta, headline, imageView2,
                // selectable_background_view. missingId moves ahead before each lookup, so if
                // content and cta exist but headline does not, the message names banner_headline.
                var missingId = R.id.banner_content
                val content = ViewBindings.findChildViewById<android.view.View>(view, R.id.banner_content) as TextView?
                if (content != null) {
                    missingId = R.id.banner_cta
                    val cta = ViewBindings.findChildViewById<android.view.View>(view, R.id.banner_cta) as TextView?
                    if (cta != null) {
                        missingId = R.id.banner_headline
                        val headline = ViewBindings.findChildViewById<android.view.View>(view, R.id.banner_headline) as TextView?
                        if (headline != null) {
                            missingId = R.id.imageView2
                            val image = ViewBindings.findChildViewById<android.view.View>(view, R.id.imageView2) as ImageView?
                            if (image != null) {
                                missingId = R.id.selectable_background_view
                                // This child has no cast, so any view type is accepted under this
                                // id.
                                val background = ViewBindings.findChildViewById<android.view.View>(view, R.id.selectable_background_view)
                                if (background != null) {
                                    return BannerViewHolder(
                                        this, NationFragmentBinding(
                                            view as ConstraintLayout, content, cta, headline, image,
                                            background
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            4 -> {
                val view = inflater.inflate(
                    R.layout.dashboard_solmevan_daily_item,
                    parent,
                    false
                )
                // Reports the first missing child in the same way, checking the text view first
                // and then imageView3.
                var missingId = R.id.dashboard_solmevan_daily_textview
                val text = ViewBindings.findChildViewById<android.view.View>(view, R.id.dashboard_solmevan_daily_textview) as TextView?
                if (text != null) {
                    missingId = R.id.imageView3
                    val image = ViewBindings.findChildViewById<android.view.View>(view, R.id.imageView3) as ImageView?
                    if (image != null) {
                        return TextItemViewHolder(
                            this,
                            ContainerViewHolder2(view as ConstraintLayout, text, image)
                        )
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> throw IllegalArgumentException("This viewType does not exist")
        }
    }

}
