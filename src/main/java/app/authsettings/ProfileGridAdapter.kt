/*
 * Binds the profile grid: each cell is inflated from the grid cell layout and gets a
 * MonikerGridViewHolder, and each bind reads its row from the items list of EditModeState.
 */
package app.authsettings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import avatars.AvatarLoader
import clicks.ClickListener
import listeners.AddChildListener

import uk.co.quarator.maf.R

class ProfileGridAdapter (private val addChildListener: AddChildListener) : EditModeState() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as MonikerGridViewHolder
        val loadState = items[position] as LoadState
        val avatarIcon = viewHolder.avatarIcon
        val moniker = viewHolder.moniker

        // Holders are recycled, so text, avatar and elevation are reset on every bind to drop
        // whatever an earlier row left.
        moniker.text = ""
        val context = avatarIcon.context
        avatarIcon.setImageDrawable(AvatarLoader.loadDrawable(context, 300, null))

        viewHolder.containerView.elevation = 0f

        // A new listener per bind ties the click to this row's LoadState rather than to the one
        // the holder was bound to before.
        viewHolder.itemView.setOnClickListener(ClickListener(2, loadState, viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.authtoolkit_profile_picker_grid_cell, parent, false)
        return MonikerGridViewHolder(view, null, addChildListener)
    }
}
