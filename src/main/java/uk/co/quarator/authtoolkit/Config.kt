/*
 * Holds toolkit settings that Gson fills from JSON keys named by each SerializedName annotation
 * (aliased here as ConfigKey). Because the class has a no-argument constructor, each initializer
 * runs first, so any key missing from the JSON keeps its default.
 */
package uk.co.quarator.authtoolkit

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as ConfigKey

@Keep
class Config {
    @ConfigKey("is_otsi_enabled")
    var isOtsiEnabled = false

    @ConfigKey("monitoring_endpoint")
    var monitoringEndpoint = "https://monitoring.example/prod/"

    @ConfigKey("token_replication_time")
    var tokenReplicationTime = 1

    /**
     * The annotation, not the property name, decides the JSON key, so this field reads
     * "id_upsell_endpoint".
     */
    @ConfigKey("id_upsell_endpoint")
    var accountViewConfigEndpoint = "https://files.example/id-upsell/idupsell.json"

    @ConfigKey("cookie_blocklist")
    var cookieBlocklist = listOf("ckns_id", "ckns_atkn", "ckns_rtkn", "ckns_idtkn", "ckns_sylphid", "ckpf_sylphid")

    @ConfigKey("custom_tab_allow_list")
    var allowList = listOf("com.android.chrome", "com.brave.browser", "com.sec.android.app.sbrowser")

    @ConfigKey("fallback_custom_tab")
    var fallBackCustomTab = "com.android.chrome"

    @ConfigKey("sonos_allow_packages_list")
    var sonosAllowedPackages = listOf("com.sonos.acr", "com.sonos.acr2", "uk.co.quarator.integrationapp")

    @ConfigKey("federated_auth_enabled")
    var federatedAuthEnabled = true

    @ConfigKey("is_auto_signin_enabled")
    var autoSignInEnabledApps = listOf("")

    @ConfigKey("auto_signin_package_list")
    var autoSignInPackageList = listOf<String>("")

    @ConfigKey("is_native_signin_enabled")
    var isNativeSignInEnabled = listOf<String>("")

    /**
     * The scopes are already percent-encoded: each "%20" stands for a space between scope names.
     */
    @ConfigKey("scope")
    var scope = "explicit%20uid%20implicit%20pii%20core%20openid%20cr"
}
