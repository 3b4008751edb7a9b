/*
 * Holds a notification icon and accent colour and parcels them as two ints, icon first.
 */
package app.media.notification

import android.os.Parcel
import android.os.Parcelable

data class NotificationStyle(val icon: Int, val accentColour: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(icon)
            writeInt(accentColour)
        }
    }

    companion object CREATOR : Parcelable.Creator<NotificationStyle> {
        /**
         * Reads the two ints in the order writeToParcel wrote them. MediaNotificationInfo embeds
         * this style in its own parcel, so reading any other count would shift every later field.
         */
        private fun createFromParcelImpl(p0: Parcel): NotificationStyle =
            p0.run {
                NotificationStyle(readInt(), readInt())
            }

        override fun createFromParcel(p0: Parcel): NotificationStyle =
            createFromParcelImpl(p0)

        override fun newArray(size: Int): Array<NotificationStyle?> {
            return arrayOfNulls(size)
        }
    }

}
