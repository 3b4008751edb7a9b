package app.core.util

import api.AuthFlowHolder
import app.factory.ComponentFactory
import factories.RequestFactory

/**
 * What primary and secondary hold depends on kind. Here is the behaviour the app's start reaches:
 * kind 10, the request factory of the user-data ("newton") endpoint (base URL in primary, the
 * factory of its HTTP client in secondary), whose client signs requests in through the auth
 * toolkit. The other behaviours (push registration, schedules, cookies, image sizing, predicates
 * ...) need classes the repo lacks; they wait in VariantHolderRoles.kt, which stays out of the
 * build.
 */
class VariantHolder(
    @JvmField var kind: Int,
    @JvmField var primary: Any?,
    @JvmField val secondary: Any?,
) : RequestFactory {

    /**
     * Same fields as the primary constructor, but the parameters come in reverse order.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int) : this(kind, primary, secondary)

    override fun createRequest(): AuthFlowHolder {
        return AuthFlowHolder(primary as String, (secondary as ComponentFactory).createAuthHttpClient(), 1)
    }
}
