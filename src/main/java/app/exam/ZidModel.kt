/*
 * Pairs a zid with its TopicType and an optional parent zid, writing all three to a Parcel as
 * strings.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator

data class ZidModel(val zid: String, val topicType: TopicType, val parentZid: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(zid)
        // The enum is stored by name, so renaming a TopicType constant changes the value that gets
        // parcelled.
        out.writeString(topicType.name)
        out.writeString(parentZid)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ZidModel> = ModelParcelCreator(23) as Parcelable.Creator<ZidModel>
    }
}
