package app.labels

/**
 * The texts and links of the side menu's fixed items. otherProvidersUrl stays null when no
 * other-providers page is configured, and that item is then left out.
 */
class MenuLabels {
    var home: String = ""
    var mySubjects: String = ""
    var appInfo: String = ""
    var moreBbcApps: String = ""
    var moreBbcAppsUrl: String = ""
    var otherProviders: String = ""
    var otherProvidersUrl: String? = null
}
