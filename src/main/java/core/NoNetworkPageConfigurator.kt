package core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import uk.co.quarator.maf.PageConfiguratorRegistry
import uk.co.quarator.maf.pages.NoNetworkPageFragment

/**
 * Configures the no-network page shown over a page that could not load: its retry button closes
 * the page's activity once the network is back, so the page below can load again. Without a
 * network the button does nothing.
 */
class NoNetworkPageConfigurator : PageConfiguratorRegistry.PageConfigurator<NoNetworkPageFragment> {
    override fun configure(pageFragment: NoNetworkPageFragment) {
        pageFragment.setRetryButtonClickListener {
            val activity = pageFragment.activity
            if (activity != null && isNetworkAvailable(activity.applicationContext)) {
                activity.finish()
            }
        }
    }

    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
