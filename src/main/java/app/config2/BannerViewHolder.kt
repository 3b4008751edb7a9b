/*
 * Binds one messaging banner entry from the adapter's shared list into a headline, body and
 * call-to-action text view, and sends taps on the whole row to the adapter's refresh callback.
 */
package app.config2

import android.widget.TextView
import views.NationFragmentBinding

class BannerViewHolder(private val adapter: DashboardAdapter, binding: NationFragmentBinding): SubjectViewHolder(binding) {
    private val headlineView: TextView = binding.bannerHeadline
    private val contentView: TextView = binding.bannerContent
    private val ctaView: TextView = binding.bannerCta

    override fun bind() {
        val displayable = adapter.subjectDisplayables[position]
        itemView.tag = displayable
        // This cast throws if the entry at this position is not a MessagingBannerItem, so the
        // adapter must use this holder only for banner entries.
        val item = displayable as MessagingBannerItem
        val header = item.title
        headlineView.text = header
        contentView.text = item.content
        ctaView.text = item.cta
        binding.root.setOnClickListener(adapter.refreshCallback)
    }
}
