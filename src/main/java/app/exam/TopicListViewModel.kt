/*
 * A parcelable page view model that holds a zid, an optional label, its topics and an optional
 * exam view model, written to a Parcel in that order.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator
import uk.co.quarator.maf.view.PageViewModel

data class TopicListViewModel (
        val zid: String,
        val label: String?,
        val topics: ArrayList<TopicViewModel>,
        var examViewModel: ExamViewModel?
) : Parcelable, PageViewModel {
        override fun describeContents() = 0
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(zid)
                out.writeString(label)
                out.writeInt(topics.size)
                topics.forEach { topic ->
                        topic.writeToParcel(out, flags)
                }

                // The exam view model is written after a 1 or 0 presence flag. Because it is a
                // var, Kotlin cannot smart-cast it after the null check, so the safe call is still
                // needed.
                if (examViewModel == null) {
                        out.writeInt(0)
                } else {
                        out.writeInt(1)
                        examViewModel?.writeToParcel(out, flags)
                }
        }

        companion object {
                @JvmField val CREATOR = ModelParcelCreator(19)
        }
}
