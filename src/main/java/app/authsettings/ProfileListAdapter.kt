/*
 * Binds the one-column profile list: every bind resets a ProfileListViewHolder to the moniker-only
 * layout, with blank text, a default avatar and flat elevation, then attaches a click listener
 * holding that row's LoadState.
 */
package app.authsettings

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import avatars.AvatarLoader
import clicks.ClickListener
import listeners.AddChildListener
import listeners.SettingsClickListener

import uk.co.quarator.maf.R

class ProfileListAdapter (private val addChildListener: AddChildListener, private val listener: SettingsClickListener?) : EditModeState() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ProfileListViewHolder
        val loadState = items[position] as LoadState
        val avatarIcon = viewHolder.avatarIcon
        val monikerOnly = viewHolder.monikerOnly
        val moniker = viewHolder.moniker

        moniker.text = ""
        monikerOnly.text = ""
        viewHolder.credential.text = ""
        // 8 and 0 are View.GONE and View.VISIBLE, so the tick and the moniker-with-credential
        // group are removed from layout and only monikerOnly shows.
        viewHolder.tick.visibility = 8
        viewHolder.monikerWithCredentialAndSettings.visibility = 8
        monikerOnly.visibility = 0

        viewHolder.containerView.elevation = 0f

        val context = avatarIcon.context
        avatarIcon.setImageDrawable(AvatarLoader.loadDrawable(context, 300, null))

        // Rebuilt per bind so a recycled holder never keeps the previous row's LoadState.
        viewHolder.itemView.setOnClickListener(ClickListener(3, loadState, viewHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.authtoolkit_profile_list_cell, parent, false)
        return ProfileListViewHolder(view, null, addChildListener, listener)
    }
}
