/*
 * Hosts the native sign-in flow. onCreate gets a NativeSignInViewModel from a factory given
 * HttpUtil.sharedState and HttpUtil.initialized, passes it a dismiss callback, and sets
 * SignInScreen as the Compose content. SignInScreen shows one login route that forwards the chosen
 * option and this activity to the view model and reads its errorState. The root content view then
 * takes left, right and bottom margins from the system window insets.
 */
package uk.co.quarator.authtoolkitnativeauthui

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.updateLayoutParams
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import nativeauth.NativeSignInState as HttpUtil
import app.reader.NativeSignInViewModel
import app.reader.NativeSignInViewModelFactory
import androidx.lifecycle.ViewModelProvider as SharedHelper

class NativeSignInActivity : ComponentActivity() {

    /**
     * Set in onCreate before setContent, so SignInScreen can read it; it is lateinit, so touching
     * it earlier throws.
     */
    lateinit var signInViewModel: NativeSignInViewModel

    @Composable
    fun SignInScreen() {
        val navController = rememberNavController()
        // The size flags come from the current configuration in dp: a 700dp-tall screen makes
        // isTallScreen true, but a width of exactly 1280dp leaves isWideScreen false because the
        // test is strict.
        val isTallScreen = LocalConfiguration.current.screenHeightDp.dp > 600.dp
        val isWideScreen = LocalConfiguration.current.screenWidthDp.dp > 1280.dp
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            NavHost(navController = navController, startDestination = "login_screen") {
                composable("login_screen") {
                    AuthToolkitSignInOptionsUI(
                        signIn = { activity, option ->
                            signInViewModel.onSignInSelect(
                                activity,
                                option
                            )
                        },
                        errorState = signInViewModel.errorState,
                        navController = navController,
                        isTallScreen = isTallScreen,
                        isWideScreen = isWideScreen
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        signInViewModel = SharedHelper(
            this,
            NativeSignInViewModelFactory(
                HttpUtil.sharedState,
                HttpUtil.initialized
            )
        ).get(NativeSignInViewModel::class.java) as NativeSignInViewModel
        // Lets the view model close this screen; calling dismiss finishes the activity.
        signInViewModel.dismiss = { this.finish() }

        setContent {
            SignInScreen()
        }

        val view = this.findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            v.updateLayoutParams<FrameLayout.LayoutParams> {
                leftMargin = insets.systemWindowInsetLeft
                rightMargin = insets.systemWindowInsetRight
                bottomMargin = insets.systemWindowInsetBottom
            }
            // Returning the insets unchanged passes them on to the views below.
            insets
        }
    }
}
