/*
 * Describes a media notification and carries it across a Parcel. writeToParcel and the CREATOR
 * reader must handle the fields in the same order, with the nested NotificationStyle written and
 * read inline in the middle of the stream.
 */
package app.media.notification

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import app.control.NotificationAction

data class MediaNotificationInfo(
    val title: String,
    val subtitle: String,
    val artworkUrl: String,
    val style: NotificationStyle,
    val cancelable: Boolean,
    val action: NotificationAction?,
    val launchIntent: PendingIntent?,
    val notificationChannelId: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(title)
            writeString(subtitle)
            writeString(artworkUrl)
            style.writeToParcel(this, 0)
            // cancelable is stored as 1 or 0.
            writeInt(if (cancelable) 1 else 0)

            // Nullable fields get a 1/0 presence flag, so for a null action only 0 is written and
            // the reader then skips the name string. The action is written by its enum name and
            // restored with valueOf.
            if (action != null) {
                writeInt(1)
                writeString(action.name)
            } else {
                writeInt(0)
            }

            if (launchIntent != null) {
                writeInt(1)
                launchIntent.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            writeString(notificationChannelId)
        }
    }

    companion object CREATOR : Parcelable.Creator<MediaNotificationInfo> {
        /**
         * Strings that read back as null become empty strings, so a round trip never yields null
         * text fields.
         */
        private fun createFromParcelImpl(parcel: Parcel): MediaNotificationInfo =
            MediaNotificationInfo(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                NotificationStyle.createFromParcel(parcel),
                parcel.readInt() == 1,
                if (parcel.readInt() == 1) NotificationAction.valueOf(parcel.readString().orEmpty()) else null,
                if (parcel.readInt() == 1) PendingIntent.CREATOR.createFromParcel(parcel) else null,
                parcel.readString().orEmpty()
            )

        override fun createFromParcel(p0: Parcel): MediaNotificationInfo? = createFromParcelImpl(p0)

        override fun newArray(size: Int): Array<MediaNotificationInfo?> {
            return arrayOfNulls(size)
        }
    }
}
