/*
 * Describes a study guide by its id, label and URL. It writes them to a Parcel as three strings,
 * and reading must follow the same order.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator

data class StudyGuide(val id: String, val label: String, val url: String) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(label)
        out.writeString(url)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<StudyGuide> = ModelParcelCreator(21) as Parcelable.Creator<StudyGuide>
    }
}
