package app.onboarding

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity

/**
 * Where the onboarding pages lead once they are done; carried in their bundle as "onwardJourney".
 */
interface OnboardingAction : Parcelable {
    fun openMenuModal(activity: FragmentActivity)
}
