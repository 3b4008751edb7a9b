/*
 * Runs the profile-creation form. onCreateView inflates a phone or tablet layout based on a
 * resource flag. onViewCreated then finds the display-name and date-of-birth fields and hands this
 * fragment to the text, click and focus listeners that drive them. Date picks come back through
 * onDateSet, because this fragment is the OnDateSetListener that DatePickerFragment looks up in
 * the fragment manager. isTablet is set in onCreateView before onViewCreated reads it, an order
 * the fragment lifecycle ensures, and the lateinit views stay unset until onViewCreated runs.
 */
package app.authsettings

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import com.google.android.material.textfield.TextInputEditText

import androidx.core.content.ContextCompat
import focus.FocusDispatcher
import gestures.GestureMatcher
import text.TextChangeWatcher

import uk.co.quarator.maf.R

class CreateProfileFragment : Fragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Public, unlike the other views; like them it is set only in onViewCreated, and reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var displayNameInput: com.google.android.material.textfield.TextInputEditText
    private lateinit var dobInput: com.google.android.material.textfield.TextInputEditText
    private lateinit var displayNameTick: View
    private lateinit var displayNameError: View
    private lateinit var closeButton: View

    private var isTablet = false

    lateinit var createProfileViewModel: AccountManagementViewModel

    /**
     * Scoped to the activity, so any fragment of the same activity that asks for
     * AccountManagementViewModel, such as ProfilePickerFragment, gets this same instance.
     */
    private val viewModel: AccountManagementViewModel by activityViewModels()

    fun hideKeyboard() {
        val inputMethodManager = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        // Both lookups may yield null, and the safe calls then skip the call; HIDE_NOT_ALWAYS
        // leaves on screen a keyboard that was shown with SHOW_FORCED.
        inputMethodManager?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    fun showDatePicker() {
        // The tag lookup keeps a second picker from opening while a fragment tagged datePicker is
        // still attached.
        if (parentFragmentManager.findFragmentByTag("datePicker") == null) {
            dobInput.clearFocus()
            DatePickerFragment()
            throw UninitializedPropertyAccessException("lateinit property createProfileViewModel has not been initialized")
        }
    }

    /** Back leaves the form for the screen below it. */
    fun onBackPressed() {
        // The keyboard is hidden while this form's focused view is still in the window, before the
        // back stack pop removes it.
        hideKeyboard()
        parentFragmentManager.popBackStack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        throw IllegalStateException("Not initialised")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        isTablet = resources.getBoolean(R.bool.authtoolkit_isTablet)

        return if (isTablet) {
            inflater.inflate(R.layout.authtoolkit_profile_create_tablet_fragment, container, false)
        } else {
            inflater.inflate(R.layout.authtoolkit_profile_create_phone_fragment, container, false)
        }
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        throw UninitializedPropertyAccessException("lateinit property createProfileViewModel has not been initialized")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayNameInput = requireView().findViewById(R.id.display_name_input)
        displayNameError = requireView().findViewById(R.id.display_name_error)
        val displayNameErrorMessage = displayNameError.findViewById<TextView>(R.id.error_message)
        val dobTick = requireView().findViewById<View>(R.id.dob_tick)
        displayNameTick = requireView().findViewById(R.id.display_name_tick)

        dobInput = requireView().findViewById(R.id.dob_input)
        val dobError = requireView().findViewById<View>(R.id.dob_error)
        val dobErrorMessage = dobError.findViewById<TextView>(R.id.error_message)
        val progressBar = requireView().findViewById<ProgressBar>(R.id.create_loading_spinner)
        val createProfileContent = requireView().findViewById<View>(R.id.create_profile_content)
        val createProfileMonsters = requireView().findViewById<View>(R.id.create_profile_monsters)

        closeButton = requireView().findViewById(R.id.account_header_close_button)

        displayNameInput.addTextChangedListener(TextChangeWatcher(this, 3))

        closeButton.setOnClickListener(CreateProfileClickListener(this, 0))

        val createProfileButton = requireView().findViewById<View>(R.id.create_profile_button)
        createProfileButton.setOnClickListener(CreateProfileClickListener(this, 1))

        val termsOfUseText = requireView().findViewById<TextView>(R.id.terms_of_use_text)
        // LinkMovementMethod makes link spans in the terms text respond to taps.
        termsOfUseText.movementMethod = LinkMovementMethod.getInstance()

        // The date field takes both a focus listener and a click listener: in touch mode the first
        // tap on an unfocused EditText only gives it focus, and only later taps while it is
        // focused fire onClick.
        dobInput.setOnFocusChangeListener(FocusDispatcher(this, 2))

        dobInput.setOnClickListener(CreateProfileClickListener(this, 2))

        GestureMatcher.attach(closeButton)
        val divider = requireView().findViewById<View>(R.id.account_header_divider)
        // Scroll distance for ScrollAlphaListener is 200 on tablets and 100 on phones, taken from
        // the isTablet value set in onCreateView.
        val scrollDistance = if (isTablet) {
            200f
        } else {
            100f
        }
        val nestedScrollView = requireView().findViewById<NestedScrollView>(R.id.profile_create_scroll_view)
        nestedScrollView.setOnScrollChangeListener(ScrollAlphaListener(scrollDistance, 1, divider))

        // Activity.setTheme affects views inflated after the call, not the form already inflated
        // here.
        activity?.setTheme(R.style.authtoolkit_AppTheme_DimmableBackgroundTheme)

        throw UninitializedPropertyAccessException("lateinit property createProfileViewModel has not been initialized")
    }

}
