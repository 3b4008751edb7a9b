/*
 * Caches the moniker text, avatar image and container views of one profile grid cell, found once
 * when ProfileGridAdapter creates the holder so that each bind reuses them.
 */
package app.authsettings

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import listeners.AddChildListener
import listeners.ProfileSelectionListener

import uk.co.quarator.maf.R

class MonikerGridViewHolder(view: View, selectionListener: ProfileSelectionListener?, val addChildListener: AddChildListener) : RecyclerView.ViewHolder(view) {
    val moniker: TextView = view.findViewById(R.id.moniker_grid)
    val avatarIcon: ImageView = view.findViewById(R.id.avatar_icon_grid)
    val containerView: View = view.findViewById(R.id.container_view_grid)
}
