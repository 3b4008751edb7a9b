package core

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.a_2
import kotlin.jvm.JvmField

class ParcelableIntentSender(
    val intentSender: IntentSender,
    val intent: Intent?,
    val requestCode: Int,
    val flags: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The CREATOR must read fields in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(requestCode)
        // The flags parameter shadows the property, so this.flags writes the stored value.
        dest.writeInt(this.flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableIntentSender> = a_2(11)
    }
}
