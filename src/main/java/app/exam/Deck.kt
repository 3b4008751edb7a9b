/*
 * Identifies one deck inside a study guide and writes it to a Parcel as its id, its label and a
 * flag saying whether it can be saved.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator

data class Deck(val id: String, val label: String, val canBeSaved: Boolean) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(label)
        // The Boolean is stored as an Int, 1 for true and 0 for false.
        out.writeInt(if (canBeSaved) 1 else 0)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<Deck> = ModelParcelCreator(20) as Parcelable.Creator<Deck>
    }
}
