/*
 * Base dialog for account screens. onViewCreated binds views and then builds the list, and
 * showCreateProfile pushes the profile-creation screen onto the back stack.
 */
package app.authsettings

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import uk.co.quarator.maf.R
import viewutils.showErrorMessage

/**
 * Subclasses override bindViews, calling super so the title gets bound, and implement setupList.
 */
abstract class BaseAccountFragment : DialogFragment() {

    protected lateinit var titleTextView: TextView
    protected lateinit var recyclerView: RecyclerView

    protected var isTablet: Boolean = false

    open fun showCreateProfile() {
        val createProfileFragment = CreateProfileFragment()
        val transaction = parentFragmentManager.beginTransaction()
        // The fragment goes into the activity's root content view, so it covers the whole window
        // and not just this dialog.
        transaction.add(android.R.id.content, createProfileFragment, null)
        // Adds the transaction to the back stack before committing it
        if (!transaction.isAddToBackStackAllowed) {
            throw IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.")
        }
        // Being on the back stack lets back pop the creation screen and return to the screen
        // underneath.
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun handleRecyclerError() {
        with(recyclerView) { showErrorMessage(null) }
        throw NullPointerException()
    }

    protected open fun bindViews() {
        with(requireView()) {
            val loadingSpinner: ProgressBar = findViewById(R.id.loading_spinner)
            val fallbackErrorMessage: View = findViewById(R.id.fallback_error_message)
            titleTextView = findViewById(R.id.title_text_view)
        }
    }

    abstract fun setupList()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindViews must come first, because setupList and subclass code run after it and read the
        // bound views.
        bindViews()
        setupList()
    }
}
