/*
 * Shows a dialog for switching between user profiles, choosing a phone or tablet layout and
 * sending close, back, cancel, sign-out and create-profile actions to the view model.
 * BaseAccountFragment.onViewCreated runs bindViews and then setupList, which loads profiles and
 * attaches the list adapter, before this class wires its listeners. Flags kept in an
 * activity-scoped view model tell apart the first view creation and first start from later
 * recreations and restarts, and the view model is told which one happened. On tablets this dialog
 * is hidden before the profile-creation screen is added.
 */
package app.authsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import profiles.CreateProfileListener
import profiles.ProfileSelectionListener
import uk.co.quarator.maf.R
import viewutils.GestureMatcher

internal class AccountManagementFragment : BaseAccountFragment(), CreateProfileListener, ProfileSelectionListener {

    /**
     * Receives every action and lifecycle call that this fragment and its click and cancel
     * listeners send.
     */
    lateinit var accountManagementViewModel: AccountManagementViewModel

    /**
     * Set in bindViews, so reading these views before onViewCreated has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var signOutView: View
    lateinit var closeButtonView: View
    lateinit var headerView: View
    private lateinit var containerView: View

    /**
     * Scoped to the activity's ViewModelStore, so it outlives a recreated fragment and keeps the
     * first-creation and first-start flags across recreations.
     */
    private val sharedViewModel: AccountManagementViewModel by createViewModelLazy(
        AccountManagementViewModel::class,
        { requireActivity().viewModelStore },
        ActivityCreationExtrasProvider(this, 0),
        { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The cached isTablet later decides whether showCreateProfile hides this dialog.
        with(requireNotNull(resources).getBoolean(R.bool.authtoolkit_isTablet)) {
            isTablet = this
            return inflater.inflate(
                if (this) R.layout.authtoolkit_account_management_tablet_fragment
                else R.layout.authtoolkit_account_management_phone_fragment,
                container,
                false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe only here, after super.onViewCreated has bound titleTextView.
        with(titleTextView) {
            setText(R.string.authtoolkit_switch_user)
        }
        with(headerView) {
            GestureMatcher()
        }
        with(closeButtonView) {
            // Kind 0 cancels the transaction, and kind 1 below switches to sign-out.
            setOnClickListener(AccountManagementClickListener(this@AccountManagementFragment, 0))
        }
        with(signOutView) {
            setOnClickListener(AccountManagementClickListener(this@AccountManagementFragment, 1))
        }
        with(requireView()) {
            val headerDivider = findViewById<View>(R.id.account_header_divider)
            // The divider's alpha is scrollY / 100, so at 40 px of scroll it shows at 0.4 and
            // reaches 1 at 100 px.
            findViewById<NestedScrollView>(R.id.profile_list_scroll_view).setOnScrollChangeListener(
                ScrollAlphaListener(100f, 0, headerDivider))
        }
        with(sharedViewModel) {
            // The flag is cleared before the call, so onFirstViewCreated runs once per
            // activity-scoped view model and every later view gets onViewRecreated.
            if (isFirstViewCreation) {
                isFirstViewCreation = false
                accountManagementViewModel.onFirstViewCreated()
            } else {
                accountManagementViewModel.onViewRecreated()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        with(sharedViewModel) {
            // Same pattern for starts: after the first one, each start, such as returning from the
            // background, reports onRestart.
            if (isFirstStart) {
                isFirstStart = false
                accountManagementViewModel.onFirstStart()
            } else {
                accountManagementViewModel.onRestart()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume and replaces any cancel listener the dialog already had. When
        // the fragment has no dialog, the safe call skips this.
        dialog?.setOnCancelListener(AccountManagementCancelListener(this))
    }

    override fun setupList() {
        val listLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Profiles are requested before the adapter is attached. The adapter gets this fragment
        // both as create-profile listener and as selection listener.
        accountManagementViewModel.loadProfiles()
        with(recyclerView) {
            layoutManager = listLayoutManager
            adapter = ProfileListAdapter(this@AccountManagementFragment, this@AccountManagementFragment)
        }
    }

    override fun onCreateProfileClicked() {
        // The creation screen is opened before the view model is told about it.
        showCreateProfile()
        accountManagementViewModel.showCreateProfile()
    }

    override fun showCreateProfile() {
        // Hiding rather than removing keeps this fragment's state. This is its own committed
        // transaction, separate from the one the base class commits to add the creation screen. On
        // phones the dialog stays visible underneath.
        if (isTablet) {
            val transaction = parentFragmentManager.beginTransaction()
            transaction.hide(this)
            transaction.commit()
        }
        super.showCreateProfile()
    }

    override fun bindViews() {
        // Calling super first binds the title, and both the phone and the tablet layout must
        // contain the ids looked up below.
        super.bindViews()
        with(requireView()) {
            containerView = findViewById(R.id.account_management_container_view)
            signOutView = findViewById(R.id.sign_out_footer)
            closeButtonView = findViewById(R.id.account_header_close_button)
            headerView = findViewById(R.id.header_with_close)
        }
    }

    /** Back, like the close button, cancels the pending transaction. */
    fun onBackPressed() {
        accountManagementViewModel.cancelTransaction()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, to take effect. Theme 0
        // keeps the default theme for that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        try {
            // Initialisation always fails here, so the host activity is closed instead.
            throw IllegalStateException("Not initialised")
        } catch (e: IllegalStateException) {
            activity?.finish()
        }
    }
}
