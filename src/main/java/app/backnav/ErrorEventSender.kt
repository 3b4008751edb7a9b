package app.backnav

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import app.browser.CustomTabsLauncher

/**
 * The launcher's connection to the browser's Custom Tabs service: once connected it warms the
 * browser up and gives the launcher a session (for the prefetch hint); a lost connection takes the
 * session away again.
 */
class ErrorEventSender(private val launcher: CustomTabsLauncher) : CustomTabsServiceConnection() {
    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        client.warmup(0)
        launcher.session = client.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        launcher.session = null
    }
}
