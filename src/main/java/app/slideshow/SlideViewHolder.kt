/*
 * Slide page holder carrying the width SlideAdapter uses for image requests.
 */
package app.slideshow

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SlideViewHolder(itemView: View, val imageWidth: Int) : RecyclerView.ViewHolder(itemView)
