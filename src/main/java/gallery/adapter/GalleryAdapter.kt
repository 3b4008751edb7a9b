package gallery.adapter

import com.hannesdorfmann.adapterdelegates4.AdapterDelegatesManager
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/** The full-screen gallery's list; the gallery fragment adds its card delegates. */
class GalleryAdapter : ListDelegationAdapter<List<Any>>() {

    val delegates: AdapterDelegatesManager<List<Any>> get() = delegatesManager
}
