/*
 * Shows a header row's text; bind casts the adapter's row at this position to HeaderItem, so any
 * other row type throws.
 */
package app.deck

import views.LabelViewHolder

class HeaderViewHolder(private val adapter: ContentAdapter, binding: LabelViewHolder) :
    BaseViewHolder(binding) {
    private val headerText = binding.label

    override fun bind() {
        val item = adapter.rows[position]
        val text = (item as HeaderItem).text
        headerText.setText(text)

    }
}
