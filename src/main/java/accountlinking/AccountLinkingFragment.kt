/*
 * Shows either a consent screen for linking the signed-in account to a partner or an age policy
 * notice, driven by events from an AccountViewModel shared with the host activity. onCreate
 * fetches that view model and copies the partner name, onCreateView picks a phone or tablet
 * layout, and onViewCreated looks up every view before observing signInState.
 * showAccountLinkingEvent switches between the two panels by changing their visibility. All clicks
 * go to AccountLinkingClickListener instances, which are told apart by an integer code.
 */
package accountlinking

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import avatars.AvatarLoader
import callbacks.FragmentCallback
import uk.co.quarator.maf.R

class AccountLinkingFragment : Fragment() {

    private lateinit var userConsent: ConstraintLayout
    private lateinit var agePolicyLayout: ConstraintLayout
    private lateinit var agePolicyText: TextView
    private lateinit var okButton: Button
    /**
     * Not private, so code outside the fragment can reach it; it is assigned in onCreate, and
     * reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var accountLinkingViewModel: AccountViewModel
    private lateinit var accountLinkingButton: Button
    private lateinit var signInWithDiffAccountButton: TextView
    private lateinit var accountLinkingMoniker: TextView
    private lateinit var contentContainer: LinearLayout
    private lateinit var headerTitle: TextView
    private lateinit var profileAvatar: ImageView
    private lateinit var userEmail: TextView
    private lateinit var connectSonosTitle: TextView
    private lateinit var connectSonosText: TextView
    private lateinit var closeButtonView: ImageView
    /**
     * Partner name taken from the feature flags in onCreate; it is formatted into the age policy
     * text and both connect texts.
     */
    private lateinit var userIdentifier: String

    /**
     * Codes 0, 1 and 2 choose the behaviour of the shared listener class; this is called only for
     * the consent screen, so the age policy branch sets code 2 on the close button itself.
     */
    fun setUpClickListeners() {
        accountLinkingButton.setOnClickListener(AccountLinkingClickListener(this, 0))
        signInWithDiffAccountButton.setOnClickListener(AccountLinkingClickListener(this, 1))
        closeButtonView.setOnClickListener(AccountLinkingClickListener(this, 2))
    }

    /**
     * The title varies per error, but the message is always the fixed try-again string;
     * requireContext throws if the fragment is not attached.
     */
    fun showErrorDialog(title: String) {
        val okListener = SignOutDialogClickListener(0)
        AlertDialog.Builder(requireContext(), R.style.authtoolkit_alertDialogTheme).setTitle(title)
            .setMessage(R.string.authtoolkit_try_again).setPositiveButton(R.string.authtoolkit_ok, okListener).create()
            .show()
    }

    /**
     * Light-appearance status bars draw dark icons, which keeps them readable on the light grey
     * colour set below.
     */
    fun setUpStatusBar() {
        WindowInsetsControllerCompat(requireActivity().window, requireActivity().window.decorView).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireActivity(), R.color.authtoolkit_light_grey_background)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment gets the same instance as the activity and its
        // other fragments, and that instance outlives a recreation of the fragment.
        accountLinkingViewModel = ViewModelProvider(requireActivity())
            .get(AccountViewModel::class.java)
        // The partner's name is copied once here, so later changes to the flags are not seen by this
        // fragment.
        userIdentifier = (accountLinkingViewModel.featureFlagsLazy.value.name)
    }

    /**
     * The layout is chosen by a boolean resource; attachToRoot is false because the fragment
     * manager adds the returned view to the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(
        if (resources.getBoolean(R.bool.authtoolkit_isTablet))
            R.layout.authtoolkit_consent_screen_tablet
        else R.layout.authtoolkit_consent_screen,
        container,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every lateinit view must be assigned before observing below, because
        // showAccountLinkingEvent writes to these fields.
        accountLinkingMoniker = requireView().findViewById(R.id.account_linking_moniker)
        closeButtonView = requireView().findViewById(R.id.account_header_close_button)
        accountLinkingButton = requireView().findViewById(R.id.continue_linking)
        signInWithDiffAccountButton = requireView().findViewById(R.id.sign_in_with_different_account)
        profileAvatar = requireView().findViewById(R.id.profile_avatar)
        userEmail = requireView().findViewById(R.id.user_email)
        connectSonosTitle = requireView().findViewById(R.id.connect_sonos_title)
        connectSonosText = requireView().findViewById(R.id.connect_sonos_text)
        userConsent = requireView().findViewById(R.id.user_consent)
        agePolicyLayout = requireView().findViewById(R.id.age_policy_layout)
        agePolicyText = requireView().findViewById(R.id.age_policy_text)
        okButton = requireView().findViewById(R.id.ok_button)
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed and never reach
        // views that no longer exist.
        accountLinkingViewModel.signInState.observe(viewLifecycleOwner, ObserverAdapter(0, FragmentCallback(this, 25)))
    }

    /**
     * Shows what the view model asks for: the consent screen with the signed-in account and the
     * partner, or the age policy with its OK button, which closes the screen.
     */
    fun showAccountLinkingEvent(event: AccountLinkingEvent) {
        // Events other than EmailAccount and ConsentScreen change nothing on screen.
        if (event == EmailAccount) {
            userConsent.visibility = View.GONE
            agePolicyLayout.visibility = View.VISIBLE
            agePolicyText.text = getString(R.string.authtoolkit_age_policy_text, userIdentifier)
            okButton.setOnClickListener(AccountLinkingClickListener(this, 3))
            closeButtonView.setOnClickListener(AccountLinkingClickListener(this, 2))
        } else if (event == ConsentScreen) {
            agePolicyLayout.visibility = View.GONE
            userConsent.visibility = View.VISIBLE
            // A null display name becomes an empty string, so the monogram letter is also empty;
            // for a name such as "alex", take(1).uppercase() gives "A".
            val name = accountLinkingViewModel.getDisplayName().orEmpty()
            accountLinkingMoniker.text = name
            userEmail.text = accountLinkingViewModel.getUserName()
            profileAvatar.setImageDrawable(AvatarLoader.generateMonogram(requireContext(), 300, name.take(1).uppercase()))
            connectSonosTitle.text = getString(R.string.authtoolkit_connect_partner_title, userIdentifier)
            connectSonosText.text = getString(R.string.authtoolkit_connect_partner_text, userIdentifier)
            setUpClickListeners()
            // The status bar is restyled only when the consent screen is shown, not for the age
            // policy.
            setUpStatusBar()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
