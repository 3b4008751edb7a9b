package app.authsettings

import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the profile list and grid adapters: the profiles they show.
 */
abstract class EditModeState : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<Any> = ArrayList()
}
