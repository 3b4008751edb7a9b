package app.onboarding

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import uk.co.quarator.maf.events.DismissModalPageStackEvent

/**
 * Onward journey of the onboarding pages opened to edit the subjects: they close, back to the page
 * they were opened from.
 */
class DismissAction : OnboardingAction {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The object carries no fields, so only this single int is written.
        dest.writeInt(1)
    }

    override fun openMenuModal(activity: FragmentActivity) {
        DismissModalPageStackEvent.event().announce()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DismissAction> = object : Parcelable.Creator<DismissAction> {
            override fun createFromParcel(parcel: Parcel): DismissAction {
                parcel.readInt()
                return DismissAction()
            }

            override fun newArray(size: Int): Array<DismissAction?> = arrayOfNulls(size)
        }
    }
}
