/*
 * Binds Slide items into a pager and loads each image through Glide. Before loading, the URL's
 * $width placeholder is replaced by a width derived from the holder's image width.
 */
package app.slideshow

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide as ImageLoader
import kotlin.math.min
import uk.co.quarator.solmevan.R

class SlideAdapter(val screenWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * SlideshowAdapterDelegate replaces this list and then calls notifyDataSetChanged; assigning
     * it does not notify by itself.
     */
    var slides: List<Slide> = emptyList()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates SlideViewHolder, so the cast holds for holders made
        // by this adapter.
        holder as SlideViewHolder
        val slide = slides[position]
        // Image width rounded up to a multiple of 16, capped at 1920
        val imageUrl = slide.imageUrl
            .replace("\$width", min((holder.imageWidth / 16 + 1) * 16, 1920).toString())

        val slideImageView = holder.itemView.findViewById<ImageView>(R.id.slide_image)
        ImageLoader.with(slideImageView).load(imageUrl).into(slideImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.article_cell_slideshow_slide, parent, false)

        return SlideViewHolder(view, screenWidth)
    }

    override fun getItemCount() = slides.size
}
