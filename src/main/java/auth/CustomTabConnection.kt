/*
 * Binds the sign-in activity to the browser's custom-tab service, keeping its bound flag and tab
 * session in step with the connection.
 */
package auth

import android.content.ComponentName
import android.content.Context
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import uk.co.quarator.authtoolkit.tabhost.SignInActivity

/** Connection to the browser's custom-tab service; gives the sign-in screen its tab session. */
class CustomTabConnection(private val activity: SignInActivity) : CustomTabsServiceConnection() {
    var context: Context? = null

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        activity.bound = true
        client.warmup(0)
        // The session is created without a navigation callback, so tab events are not reported
        // back.
        activity.session = client.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        activity.bound = false
        activity.session = null
    }
}
