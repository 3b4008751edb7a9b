/*
 * Hosts the profile picker. It adds a ProfilePickerFragment over android.R.id.content on a fresh
 * start, or after a restore when the shared AccountManagementViewModel's showFragmentOnRestore is
 * set. Back presses go to the topmost picker or create-profile fragment.
 */
package uk.co.quarator.authtoolkit.profiles

import android.os.Bundle
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelLazy
import app.authsettings.AccountManagementViewModel
import app.authsettings.CreateProfileFragment
import app.authsettings.ProfileConfirmFragment
import app.authsettings.ProfilePickerFragment
import app.receiver.BaseActivity2

class ProfilePickerActivity : BaseActivity2() {

    private val accountManagementViewModel: AccountManagementViewModel by ViewModelLazy(
        AccountManagementViewModel::class,
        { viewModelStore }, { defaultViewModelProviderFactory }, { this.defaultViewModelCreationExtras }
    )

    override fun onBackPressed() {
        // last() throws NoSuchElementException on an empty fragment list; other fragment types
        // ignore back.
        when(val fragment = supportFragmentManager.fragments.last()){
            is ProfilePickerFragment -> {
                fragment.onBackPressed()
            }

            is ProfileConfirmFragment -> error("Not initialised")
            is CreateProfileFragment -> {
                fragment.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        // Always throws, so the activity finishes itself
        try {
            error("Not initialised")

        } catch (e: IllegalStateException) {
            finish()
        }

        // The existing fragments are not checked here, so each pass through this branch adds a new
        // ProfilePickerFragment.
        if (savedInstanceState == null || accountManagementViewModel.showFragmentOnRestore) {
            supportFragmentManager.commit {
                add(android.R.id.content, ProfilePickerFragment())
            }

        }
    }
}
