/*
 * Decides whether web content can be shown in a Custom Tab and which browser package to use. On
 * API 31 and above it first requires the redirect URI's host to be an approved app link for this
 * app; on older versions that check is skipped. It then accepts the default browser if the allow
 * list names it. Failing that, it scans every browser that also exposes a Custom Tabs service and
 * accepts one only when its name matches the payload's title. Each outcome is a status plus, only
 * for CAPABLE, the chosen package.
 */
package app.customtab

import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.verify.domain.DomainVerificationManager
import android.os.Build
import app.data.CustomTabPackage
import app.data.Payload
import java.net.URL

class CustomTabCapabilityChecker(
    val allowListProvider: Payload,
    val customTabPackageProvider: CustomTabPackageProvider,
    val appLinkVerifier: RedirectConfig,
) {
    fun resolveCapability(): CustomTabCapability {
        if (Build.VERSION.SDK_INT >= 31) {
            val context = appLinkVerifier.context
            val userState = context.getSystemService(DomainVerificationManager::class.java)
                .getDomainVerificationUserState(context.packageName)
            // Hosts whose links are verified or selected by the user
            val approvedHosts = userState?.hostToStateMap?.filter { it.value == 2 || it.value == 1 }
            // Keeps only approved entries for the redirect URI's host. URL throws
            // MalformedURLException when redirectUri is not a valid URL, so a bad URI fails here
            // instead of returning a status.
            val redirectHosts = approvedHosts?.filter { it.key == URL(appLinkVerifier.redirectUri).host }
            // A null user state, no approved hosts, or no entry for the redirect host all end in
            // the unverified status.
            if (redirectHosts.isNullOrEmpty()) {
                return CustomTabCapability(
                    CustomTabCapabilityStatus.NOT_CAPABLE_APP_LINKS_UNVERIFIED,
                    null
                )
            }
        }
        // Missing items become an empty list, so the default browser can never pass the allow-list
        // check.
        val allowList = allowListProvider.items ?: emptyList<String>()
        val packageManager = customTabPackageProvider.packageManager
        val browseIntent = customTabPackageProvider.browseIntent
        // The user's default browser, as Android resolves a link; with several browsers and no
        // default chosen, that is the system's chooser, which no allow list holds.
        val defaultActivity = packageManager.resolveActivity(browseIntent, PackageManager.MATCH_DEFAULT_ONLY)
        val defaultCustomTab = defaultActivity?.let { CustomTabPackage(it.activityInfo.packageName, it.priority) }
        // When no activity resolves, the name is null, and a List<String> never contains null, so
        // control falls through to the full scan.
        if (allowList.contains(defaultCustomTab?.name)) {
            return CustomTabCapability(CustomTabCapabilityStatus.CAPABLE, defaultCustomTab)
        }
        val allActivities = packageManager.queryIntentActivities(browseIntent, PackageManager.MATCH_ALL)
        // Only browsers that also provide a Custom Tabs service
        val customTabActivities = ArrayList<ResolveInfo>()
        for (info in allActivities) {
            val serviceIntent = Intent()
            serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
            serviceIntent.setPackage(info.activityInfo.packageName)
            // resolveService returns null when the package declares no Custom Tabs service, which
            // leaves that browser out.
            if (packageManager.resolveService(serviceIntent, 0) != null) {
                customTabActivities.add(info)
            }
        }
        val customTabPackages = customTabActivities.map {
            CustomTabPackage(it.activityInfo.packageName, it.priority)
        }
        if (customTabPackages.isEmpty()) {
            return CustomTabCapability(
                CustomTabCapabilityStatus.NOT_CAPABLE_NO_CUSTOM_TAB,
                null
            )
        }
        val defaultBrowserPackage = allowListProvider.title ?: ""
        val matching = customTabPackages.map { it.name }
            .contains(defaultBrowserPackage)
        // The match test is exact name equality, while the pick below uses substring containment
        // and takes the first package, in query order, that satisfies it.
        return if (matching) {
            CustomTabCapability(
                CustomTabCapabilityStatus.CAPABLE,
                customTabPackages.first { defaultBrowserPackage.contains(it.name) })
        } else {
            CustomTabCapability(
                CustomTabCapabilityStatus.NOT_CAPABLE_UNSUPPORTED_CUSTOM_TAB,
                null
            )
        }
    }
}
