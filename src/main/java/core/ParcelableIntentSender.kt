/*
 * Carries an IntentSender, an optional intent, a request code and flags through a Parcel, so the
 * four values can travel in a Bundle or Intent and be rebuilt by CREATOR.
 */
package core

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class ParcelableIntentSender(
    val intentSender: IntentSender,
    val intent: Intent?,
    val requestCode: Int,
    val flags: Int
) : Parcelable {

    /**
     * Reports no special contents, so the mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(intent, flags)
        dest.writeInt(requestCode)
        // this.flags is the stored field; the bare flags here is the Parcel write-flags parameter,
        // so dropping this. would write the wrong value.
        dest.writeInt(this.flags)
    }

    companion object {
        /**
         * Reads the fields in the order writeToParcel writes them (the library's shared creator's
         * kind 11). The sender must be present; the fill-in intent may be null.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ParcelableIntentSender> = object : Parcelable.Creator<ParcelableIntentSender> {
            override fun createFromParcel(parcel: Parcel): ParcelableIntentSender {
                // The !! throws NullPointerException if the parcel held a null sender.
                val sender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
                val intent = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
                val requestCode = parcel.readInt()
                val flags = parcel.readInt()
                return ParcelableIntentSender(sender, intent, requestCode, flags)
            }

            override fun newArray(size: Int): Array<ParcelableIntentSender?> = arrayOfNulls(size)
        }
    }
}
