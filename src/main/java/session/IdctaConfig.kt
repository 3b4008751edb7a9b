package session

/**
 * The IDCTA config: the sign-in endpoints the toolkit talks to, and the flagpole (sessionCount,
 * non-zero while sign-in is switched off). A fresh instance (nothing fetched yet) has no endpoints.
 */
class IdctaConfig {
    var sessionCount: Int = 0
    var endpoints: Endpoints = Endpoints()
    var sessionEndpoints: SessionEndpoints = SessionEndpoints()

    class Endpoints {
        var authoriseUrl: String = ""
        var signInUrl: String = ""
        var registerUrl: String = ""
        var tokenUrl: String = ""
        var authCodeUrl: String = ""
    }

    class SessionEndpoints {
        /** The session host, whose WebView cookies are cleared on sign-out. */
        var url: String = ""
        var refreshEndpoint: String = ""
    }
}
