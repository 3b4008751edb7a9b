/*
 * Carries a forPos id and label, the optional current exam and the exams to choose from, and
 * flattens them into a Parcel.
 */
package app.exam

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ModelParcelCreator
import uk.co.quarator.maf.view.PageViewModel

data class ExamViewModel(
        val forPosZid: String,
        val forPosLabel: String,
        val currentExam: Exam?,
        val exams: ArrayList<Exam>
) : Parcelable, PageViewModel {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(forPosZid)
        parcel.writeString(forPosLabel)
        // A 1 or 0 flag marks whether a current exam follows, and the list is prefixed by its
        // size, so reading must consume the fields in exactly this order.
        if (currentExam == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentExam.writeToParcel(parcel, flags)
        }
        parcel.writeInt(exams.size)
        exams.forEach { exam: Exam ->
            exam.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField val CREATOR = ModelParcelCreator(24)
    }
}
