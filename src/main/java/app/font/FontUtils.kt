package app.font

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth2.AuthFlowCallbacks
import app.receiver.BaseActivity2
import auth.toolkit.SignInOption as PromptResponse
import signin.CommonAvReporting
import tabhost.AuthWebViewClient
import tabhost.SignInViewModel as FallbackSignInViewModel

/**
 * The state the sign-in manager hands to the custom-tab and fallback sign-in activities (the
 * class's other roles, font loading internals, stand in FontUtilsRoles.kt, out of the build).
 */
abstract class FontUtils {

    companion object {
        /**
         * Must be assigned before obtainViewModel runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var url: String
        @JvmField
        var enabled: Boolean = true
        @JvmField
        var config: AuthFlowCallbacks? = null
        @JvmField
        var store: AuthWebViewClient? = null
        @JvmField
        var secure: Boolean = false
        @JvmField
        var settings: PromptResponse? = null

        @JvmStatic
        fun obtainViewModel(activity: BaseActivity2): ViewModel {
            // The shared companion fields are read at call time, so later changes to them apply to
            // the next call.
            val viewModel = CommonAvReporting(
                enabled,
                config,
                url,
                store,
                secure,
                settings
            )
            return ViewModelProvider(activity, viewModel)[FallbackSignInViewModel::class.java]
        }
    }
}
