/*
 * Holds an exam's id and label and writes them to a Parcel, zid first and then label.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator

data class Exam(val zid: String, val label: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zid)
        parcel.writeString(label)
    }

    companion object {
        @JvmField val CREATOR = ModelParcelCreator(25)
    }
}
