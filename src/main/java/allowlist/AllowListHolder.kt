package allowlist

/**
 * Told the custom-tab browser allow-list and fallback browser package from the remote config.
 */
interface AllowListHolder {
    var allowList: List<String>
    var fallback: String
}
