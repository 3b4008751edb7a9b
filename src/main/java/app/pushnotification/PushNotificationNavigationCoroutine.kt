/*
 * Turns a reported notification permission status into the next onboarding page. navigate looks up
 * the status ordinal in ModeSwitchMap.switchMap. A value of 1 shows the positive page, and any
 * other value falls back to the fragment's announceNegativeResult.
 */
package app.pushnotification

import com.urbanairship.permission.PermissionStatus
import uk.co.quarator.maf.eventbus.MAFEventBus
import uk.co.quarator.maf.events.ShowPageEvent
import uk.co.quarator.maf.navigation.NavigationRecord

class PushNotificationNavigationCoroutine(
    val action: PermissionStatus,
    val fragment: PushNotificationAuthFragment,
) {
    fun navigate() {
        when (ModeSwitchMap.switchMap[action.ordinal]) {
            1 -> {
                // The fragment's bundle goes along so the positive page can read the onward
                // journey it carries.
                MAFEventBus.getInstance().announce(
                    ShowPageEvent.event(
                        NavigationRecord(
                            PushNotificationPositiveFragment.PAGE_SPEC.pageId(),
                            null,
                            PushNotificationPositiveFragment.PAGE_SPEC.pageType(),
                            null,
                            HashMap(),
                            true,
                            fragment.bundle
                        )
                    )
                )
            }

            else -> {
                fragment.announceNegativeResult()
            }
        }
    }
}
