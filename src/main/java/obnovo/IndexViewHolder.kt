/*
 * Base holder for index rows: it keeps the item binding, and subclasses fill their views in
 * bind().
 */
package obnovo

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding as ItemBinding

abstract class IndexViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root) {

    abstract fun bind()

}
