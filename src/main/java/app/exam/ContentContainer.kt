/*
 * Holds one study-guide group of a topic: its label, optional guide, decks, ZID model and
 * programme-of-study field id. writeToParcel flattens these in declaration order, and the shared
 * ModelParcelCreator handles reading them back.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator

data class ContentContainer(val label: String, val studyGuide: StudyGuide?, val decks: ArrayList<Deck>, val zidModel: ZidModel, val programmeOfStudyFieldId: String?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(label)
        // A presence flag precedes the optional study guide
        if (studyGuide == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            studyGuide.writeToParcel(out, flags)
        }
        // The deck count is written first so that a reader knows how many Deck records follow.
        out.writeInt(decks.size)
        for (deck in decks) {
            deck.writeToParcel(out, flags)
        }
        zidModel.writeToParcel(out, flags)
        // Parcel.writeString accepts null, so this nullable field needs no presence flag, unlike
        // the study guide.
        out.writeString(programmeOfStudyFieldId)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ContentContainer> = ModelParcelCreator(18) as Parcelable.Creator<ContentContainer>
    }
}
