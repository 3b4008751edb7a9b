/*
 * Caches the views of one profile list cell, found once at creation. The cell has two text
 * layouts: a lone moniker_only label, and a group with moniker, credential and settings area.
 * ProfileListAdapter picks between them by visibility. addChildListener and listener are kept as
 * public fields of the holder.
 */
package app.authsettings

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import listeners.AddChildListener
import listeners.ProfileSelectionListener
import listeners.SettingsClickListener

import uk.co.quarator.maf.R

class ProfileListViewHolder(view: View, selectionListener: ProfileSelectionListener?, val addChildListener: AddChildListener, val listener: SettingsClickListener?) : RecyclerView.ViewHolder(view) {
    val moniker: TextView = view.findViewById(R.id.moniker)
    val monikerOnly: TextView = view.findViewById(R.id.moniker_only)
    val credential: TextView = view.findViewById(R.id.credential)
    val avatarIcon: ImageView = view.findViewById(R.id.avatar_icon)
    val containerView: View = view.findViewById(R.id.container_view)
    val tick: View = view.findViewById(R.id.tick)
    val settingsClickArea: View = view.findViewById(R.id.settings_click_area)
    val monikerWithCredentialAndSettings: View = view.findViewById(R.id.moniker_with_credential_and_settings)
}
