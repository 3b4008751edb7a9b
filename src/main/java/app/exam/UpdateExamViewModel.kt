/*
 * Records the newly chosen exam and the one it replaces, which ExamPushService uses to decide
 * whether to unfollow first.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator
import uk.co.quarator.maf.view.PageViewModel

data class UpdateExamViewModel (val exam: Exam, val previousExam: Exam?) : Parcelable, PageViewModel {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        exam.writeToParcel(parcel, flags)
        // The new exam is written with no flag; only the previous exam is preceded by a 1 or 0
        // presence flag.
        previousExam?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    companion object {
        @JvmField val CREATOR = ModelParcelCreator(26)
    }
}
