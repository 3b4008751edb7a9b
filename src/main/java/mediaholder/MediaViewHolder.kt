package mediaholder

import androidx.recyclerview.widget.RecyclerView
import app.media2.MediaLayout

/** The media cell's view holder: its [layout] is the holder's view. */
class MediaViewHolder(val layout: MediaLayout) : RecyclerView.ViewHolder(layout)
