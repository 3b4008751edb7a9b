/*
 * A single function object, keyed by an integer, carries many small callbacks: the constructor
 * fixes a target and a case number, and each call to invoke runs the branch for that number
 * against the argument. Some branches build a new immutable state from the argument and the
 * target, such as playlist, form, screen, map or consent values. Others act on the target, such as
 * setting accessibility descriptions, forwarding touch events, counting failures or driving
 * sign-in and account-linking screens. Nothing is shared between calls beyond the target, so one
 * instance can be invoked any number of times.
 */
package app.functions

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.ImageView
import app.account.AccountConsent
import app.account.AccountGroup
import app.account.AccountSeparator
import app.account.AccountSource
import accountlinking.AccountLinkingClickListener
import accountlinking.AccountLinkingEvent
import accountlinking.AccountLinkingFragment
import accountlinking.AccountViewModel
import accountlinking.EmailSignInOption
import accountlinking.PhoneSignInOption
import accountlinking.SocialSignInOption
import app.auth.AuthSessionManager
import app.common.Outlines
import app.consent.ConsentSource
import app.core3.KeyValuePair
import app.gestures.TouchEvent
import app.listeners.FormData
import app.listeners.MapState
import app.listeners.PlaylistState
import app.listeners.ScreenState
import app.lists.CheckableContainer
import app.lists.CheckableItem
import app.flow.AccessFlags
import app.media3.PlaybackState
import app.flow.PlaylistData
import app.flow.ProgressInfo
import app.flow.SwitchSetting
import auth.callback.Cancellable
import app.player.EventForwarder
import app.receiver.DropdownToggleListener
import app.resolve.ConsentDetails
import app.resolve.ConsentSummary
import app.signout.SignOutResult
import app.signout.SignOutStatus
import app.store.AvatarLoader
import app.styles.SwitchStyle
import app.support.RetryCounter
import app.support.UiHelpers
import app.sync.LinkSource
import app.sync.ServiceLink
import app.sync.ShareScope
import app.toggles.FlagState
import app.toggles.SwitchState
import app.ui.SignInStep
import app.ui4.ContentImage
import app.ui4.ContentLabel
import app.ui4.ContentTile
import app.ui4.ContentView2
import app.ui4.GestureHost
import app.ui4.ViewHolderHelper
import app.util.ListUtils
import app.views.UiUtils
import java.io.IOException
import uk.co.quarator.authtoolkit.tabhost.SignInActivity
import uk.co.quarator.maf.R

/**
 * target is the captured receiver and caseId picks the branch; each branch casts target and p1 to
 * the types it expects, so pairing a caseId with the wrong target or argument type throws
 * ClassCastException when invoked.
 */
class SwitchLambda(@JvmField val target: Any?, @JvmField val caseId: Int) : (Any?) -> Any? {

    /**
     * Branches that only cause side effects return Unit, state branches return the newly built
     * value, and any caseId outside 0 to 25 falls to the sign-in step branch at the end.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> {
                // Outlines.accept still runs on the argument before the exception is thrown.
                Outlines.accept(p1)
                // The setting is always null here, so this case always fails
                throw NullPointerException("Parameter specified as non-null is null: setting")
            }
            1 -> {
                // True when the key is not one of the known argument names
                val it = p1 as String
                val self = target as d4.x_2
                // Inside flatMap the name it refers to each map value, not the key string; the key
                // is only used by the final contains check against the combined list.
                return !self.b.plus(self.f.value.values.flatMap { it.b })
                    .plus(self.i.value)
                    .contains(it)
            }
            2 -> {
                // Creates the navigation controller and restores its saved state from the bundle
                val it = p1 as Bundle?
                val self = wh.l_2.e(target as Context)
                // A null bundle skips restoring, so the controller is returned as created.
                if (it != null) {
                    // The class loader is set before any parcelable is read so the bundle can
                    // unmarshal the saved back stack entries.
                    it.classLoader = self.a_3.classLoader
                    self.d = it.getBundle("android-support-nav:controller:navigatorState")
                    self.e = it.getParcelableArray("android-support-nav:controller:backStack")
                    val backStack = self.o
                    // The saved-state map is cleared first so entries from an earlier state cannot
                    // survive next to the restored ones.
                    backStack.clear()
                    val ids = it.getIntArray("android-support-nav:controller:backStackDestIds")
                    val uuids = it.getStringArrayList("android-support-nav:controller:backStackIds")
                    // The two arrays are read as parallel lists: the destination id at index i is
                    // paired with the back stack id at the same index.
                    if (ids != null && uuids != null) {
                        for ((i, id) in ids.withIndex()) {
                            self.n[id] = uuids[i]
                        }
                    }
                    val restoredIds = it.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (restoredIds != null) {
                        for (uuid in restoredIds) {
                            // Each saved back stack id has its own array under a key suffixed with
                            // that id; ids without an array are skipped and get no deque.
                            val parcels = it.getParcelableArray("android-support-nav:controller:backStackStates:$uuid")
                            if (parcels != null) {
                                val deque = ArrayDeque<d4.j_2>(parcels.size)
                                for (parcel in parcels) {
                                    deque.add(parcel as d4.j_2)
                                }
                                backStack.put(uuid, deque)
                            }
                        }
                    }
                    self.f = it.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                return self
            }
            3 -> {
                val it = p1 as MapState
                val self = target as KeyValuePair
                // The target's key and value are added to the argument's entries, giving a new
                // MapState while the argument is left as it was.
                return MapState(it.entries.plus(Pair(self.key, self.value)))
            }
            4 -> {
                val it = p1 as PlaylistState
                val self = target as PlaylistData
                // One page id per track, in track order; the third flag passed to the copy is true
                // when there are zero or one tracks.
                val pageIds = self.tracks.map { trackItem -> trackItem.pageId }
                val withPages = PlaylistState.copyWith(it, 0, 0, pageIds.size <= 1, pageIds, null, 0, 103)
                // For each track the duration of its primary item is taken, or null when the track
                // has no durations or no primary item, so the list stays aligned with the page
                // ids.
                val durations = self.tracks.map { trackItem ->
                    val trackDurations = trackItem.durations
                    if (trackDurations != null) ListUtils.primaryItem(trackDurations)?.duration else null
                }
                // The second copy starts from the page-updated state so both changes end up in the
                // returned value.
                return PlaylistState.copyWith(withPages, 0, 0, false, null, durations, 0, 95)
            }
            5 -> {
                val it = p1 as PlaylistState
                val self = target as PlaybackState
                // Progress is a whole percentage: position 30000 with duration 120000 gives
                // 3000000 / 120000 = 25; the product is computed in Long before conversion, and a
                // zero duration makes the division throw ArithmeticException.
                return PlaylistState.copyWith(it, 0, 0, false, null, null, (self.position() * 100L / self.duration).toInt(), 63)
            }
            6 -> {
                val it = p1 as FormData
                val self = target as ProgressInfo
                // The form state takes the position and total from the progress info.
                return FormData.copyWith(it, self.position, self.total, false, 9)
            }
            7 -> {
                val it = p1 as ScreenState
                val self = target as SwitchSetting
                // The new switch state carries the inverse of the setting's current isOn, so
                // applying it flips the switch shown on screen.
                return it.update(SwitchState(self.title, null, !self.isOn, self.description, SwitchStyle.STANDARD))
            }
            8 -> {
                val it = p1 as ScreenState
                val self = target as AccessFlags
                // As with the switch setting, the flag is shown with its isOn value inverted.
                return it.update(FlagState(self.title, null, !self.isOn))
            }
            9 -> {
                val it = p1 as String
                val self = target as ContentView2
                // This branch and the similar ones below use the string argument as the view's
                // accessibility description.
                self.contentDescription = it
                return Unit
            }
            10 -> {
                val it = p1 as String
                val self = target as ContentLabel
                self.contentDescription = it
                return Unit
            }
            11 -> {
                val it = p1 as String
                val self = target as ContentImage
                self.contentDescription = it
                return Unit
            }
            12 -> {
                val it = p1 as String
                val self = target as ImageView
                self.contentDescription = it
                // The value 1 is the platform's "important for accessibility: yes", so the image
                // is read out by screen readers with the new description.
                self.importantForAccessibility = 1
                return Unit
            }
            13 -> {
                val it = p1 as String
                val self = target as CheckableItem
                self.contentDescription = it
                return Unit
            }
            14 -> {
                // Forwards the touch event to the gesture listener's channel, if one is set
                val it = p1 as TouchEvent
                val self = target as GestureHost
                val listener = self.gestureListener
                if (listener != null) {
                    val eventForwarder = listener as EventForwarder
                    // The send does not suspend and its result is ignored, so an event that cannot
                    // be queued is dropped.
                    eventForwarder.channel.trySend(it)
                }
                return Unit
            }
            15 -> {
                val it = p1 as String
                val self = target as ContentTile
                self.contentDescription = it
                return Unit
            }
            16 -> {
                val it = p1 as String
                val self = target as ViewHolderHelper
                self.contentDescription = it
                return Unit
            }
            17 -> {
                val it = p1 as String
                val self = target as CheckableContainer
                val checkableView = self.checkableView
                // The description goes on the inner checkable view rather than on the container
                // itself.
                checkableView.view.contentDescription = it
                return Unit
            }
            18 -> {
                val self = target as ConsentSource
                // The three lists collect values from every consent item in order; items whose
                // list is null add nothing.
                val purposes = ArrayList<String>()
                val moreDetails = ArrayList<String>()
                val vendors = ArrayList<String>()
                val consentItems = self.items()
                for (consentItem in consentItems) {
                    consentItem.purposes?.let { purposes.addAll(it) }
                    consentItem.moreDetails?.let { moreDetails.addAll(it) }
                    consentItem.vendors?.let { vendors.addAll(it) }
                }
                // An empty list becomes null; for example two items with purposes [a] and [b] and
                // no vendors give purposes [a, b] and null vendors.
                return ConsentSummary(
                    purposes.ifEmpty { null },
                    moreDetails.ifEmpty { null },
                    vendors.ifEmpty { null }
                )
            }
            19 -> {
                // Collects the consent lists of the items that belong to the current page
                val it = p1 as String
                val self = target as AccountSource
                val current = self.currentPage()
                val details: ConsentDetails
                // With no current page, or when the key does not match its id, all three lists
                // come back null.
                if (current == null) {
                    details = ConsentDetails(null, null, null)
                } else {
                    // Items are walked in entry order, and the walk ends early at a boundary.
                    val items = self.entries().map { entry -> entry.item }
                    if (it == current.id) {
                        val purposes = ArrayList<String>()
                        val moreDetails = ArrayList<String>()
                        val vendors = ArrayList<String>()
                        var group: String? = null
                        for (item in items) {
                            // A separator ends the page, so no consent item after it is collected.
                            if (item is AccountSeparator) {
                                break
                            }
                            if (item is AccountGroup) {
                                // A group ends the walk when it differs from the page's group and
                                // the page does not span groups, or when it differs from the first
                                // group already seen; otherwise it becomes the remembered group.
                                if (!current.crossGroup && item.group != current.group
                                    || group != null && group != item.group
                                ) {
                                    break
                                }
                                group = item.group
                            }
                            if (item is AccountConsent) {
                                item.purposes?.let { purposes.addAll(it) }
                                item.moreDetails?.let { moreDetails.addAll(it) }
                                item.vendors?.let { vendors.addAll(it) }
                            }
                        }
                        // A matching page always yields non-null lists, which are empty when no
                        // consent item came before a boundary.
                        return ConsentDetails(purposes, moreDetails, vendors)
                    }
                    details = ConsentDetails(null, null, null)
                }
                return details
            }
            20 -> {
                val it = p1 as String?
                return ServiceLink((target as Uri?).toString(), it, LinkSource.APP, null)
            }
            21 -> {
                val it = p1 as Throwable?
                val self = target as RetryCounter
                // The throwable is not inspected; every call, including one with null, adds one
                // failure.
                self.failures.incrementAndGet()
                return Unit
            }
            22 -> {
                val it = p1 as IOException
                // Only touches the utility class; the value is unused
                nh.c_2.a
                val self = target as ph.j_2
                // The IOException is not examined; any such exception only sets this flag on the
                // target.
                self.z = true
                return Unit
            }
            23 -> {
                val it = p1 as Throwable?
                val self = target as Cancellable
                // Any error, or a null one, cancels the target.
                self.cancel()
                return Unit
            }
            24 -> {
                val it = p1 as SignOutResult
                val self = target as AccountViewModel
                // The event is posted only when the result is FAILED; SUCCEEDED and any other
                // result post nothing.
                if (it != SignOutStatus.SUCCEEDED && it == SignOutStatus.FAILED) {
                    self.events.postValue(PhoneSignInOption)
                }
                return Unit
            }
            25 -> {
                val event = p1 as AccountLinkingEvent?
                when (event) {
                    is EmailSignInOption -> {
                        val self = target as AccountLinkingFragment
                        self.showContent()
                        self.hideProgress()
                        UiUtils.show(self.closeButtonView)
                        // The age policy text is the string resource with the client ID inserted.
                        self.agePolicyText.text = String.format(self.getString(R.string.authtoolkit_age_policy_text), self.clientID)
                        // The OK button gets an AccountLinkingClickListener built with case 3 and
                        // this fragment.
                        self.okButton.setOnClickListener(AccountLinkingClickListener(self, 3))
                        // Visibility 8 is GONE and 0 is VISIBLE, so the consent section is hidden
                        // and the age section shown.
                        self.consentLayout.visibility = 8
                        self.ageLayout.visibility = 0
                    }
                    is PhoneSignInOption -> {
                        val self = target as AccountLinkingFragment
                        // This event shows the sign-out trouble message through the fragment's
                        // error display.
                        self.showError(self.getString(R.string.authtoolkit_trouble_sign_out))
                    }
                    is SocialSignInOption -> {
                        val self = target as AccountLinkingFragment
                        self.consentLayout.visibility = 0
                        self.connectTitleTextView.text = String.format(self.getString(R.string.authtoolkit_connect_third_party_title), self.clientID)
                        self.descriptionText.text = String.format(self.getString(R.string.authtoolkit_connect_third_party_text), self.clientID)
                        self.hideProgress()
                        val avatarView = self.userAvatar
                        val viewModel = self.accountLinkingViewModel
                        val context = self.requireContext()
                        val authProvider = viewModel.authProvider
                        // With no auth provider or no current session the avatar drawable is null,
                        // which clears the image.
                        val session = if (authProvider != null) (authProvider as AuthSessionManager).currentSession() else null
                        val bitmapDrawable = if (session != null) {
                            val user = session.user
                            val displayName = user.displayName
                            val initials = when {
                                // Initials come from the display name, or from the username when
                                // the display name is null or empty.
                                displayName.isNullOrEmpty() -> ShareScope.initials(user.username)
                                else -> ShareScope.initials(displayName)
                            }
                            AvatarLoader.createAvatar(context, 100, initials)
                        } else {
                            null
                        }
                        avatarView.setImageDrawable(bitmapDrawable)
                        val fullName = self.accountLinkingViewModel.fullName()
                        // With a full name it is the primary label and the account label is
                        // secondary; otherwise the account label moves to primary and the
                        // secondary label is hidden.
                        if (!fullName.isNullOrBlank()) {
                            self.primaryUserLabel.text = fullName
                            self.secondaryUserLabel.text = self.accountLinkingViewModel.accountLabel()
                        } else {
                            self.primaryUserLabel.text = self.accountLinkingViewModel.accountLabel()
                            self.secondaryUserLabel.visibility = 8
                        }
                        // These lookups use requireView, so this branch needs the fragment's view
                        // to exist or it throws IllegalStateException.
                        self.dropdownTitleAndIcon = self.requireView().findViewById(R.id.dropdown_layout)
                        self.dropdownTextView = self.requireView().findViewById(R.id.dropdown_text)
                        val iconView: ImageView = self.requireView().findViewById(R.id.dropdown_icon)
                        // The text is filled with the client ID and the brand's name and URL
                        // before conversion for display.
                        val formattedText = String.format(self.getString(R.string.authtoolkit_more_about_data_text),
                            self.clientID,
                            self.accountLinkingViewModel.brandConfig.value.name,
                            self.accountLinkingViewModel.brandConfig.value.url)
                        self.dropdownTextView.text = d3.c_2.a(formattedText, 0)
                        // LinkMovementMethod makes links in the text respond to taps.
                        self.dropdownTextView.movementMethod = LinkMovementMethod.getInstance()
                        val dropdownTitle = self.dropdownTitleAndIcon
                        // Tapping the dropdown title is handled by a DropdownToggleListener built
                        // with case 1, the fragment and the icon view.
                        val clickListener = DropdownToggleListener(1, self, iconView)
                        dropdownTitle.setOnClickListener(clickListener)
                        self.showContent()
                        UiUtils.show(self.closeButtonView)
                    }
                }
                return Unit
            }
            else -> {
                val step = p1 as SignInStep?
                when (step) {
                    SignInStep.CANCELLED -> {
                        val activity = target as SignInActivity
                        // Cancelling sets a null result and dismisses the dialog only when one is
                        // showing.
                        activity.signInViewModel.setResult(null)
                        val dialog = activity.dialog
                        if (dialog != null) {
                            UiHelpers.dismiss(dialog)
                        }
                    }
                    // Failure and success both finish sign-in, told apart by the boolean flag.
                    SignInStep.FAILED -> SignInActivity.finishSignIn(target as SignInActivity, false)
                    SignInStep.SUCCEEDED -> SignInActivity.finishSignIn(target as SignInActivity, true)
                    else -> {}
                }
                return Unit
            }
        }
    }
}
