package app.core3

import android.content.Context
import api.AuthFlowHolder
import app.config.DispatchingHandler
import app.factory.ComponentFactory
import core.UasClientFactory
import factories.RequestFactory
import uk.co.quarator.solmevan.R

/**
 * One class serves several behaviours, picked by kind. Here are the two the app's start reaches:
 * kind 9, the request factory of an endpoint (the Application's endpoint config: base URL in first,
 * the factory of its HTTP client in second), and kind 7, the factory of the live activity-service
 * (UAS) client (the factory of its HTTP client in first, the application in second). The other
 * behaviours (push actions, player creation, constraint helpers, media-selector response ...) need
 * classes the repo lacks; they wait in PushActionHandlerRoles.kt, which stays out of the build.
 */
class PushActionHandler : RequestFactory, UasClientFactory {

	// Selects which of the behaviours sharing this class an instance serves
	@JvmField
	var kind: Int

	@JvmField
	val first: Any?

	@JvmField
	val second: Any?

	constructor(kind: Int, first: Any?, second: Any?) {
		this.kind = kind
		this.first = first
		this.second = second
	}

	/**
	 * Argument order differs from the (kind, first, second) constructor; both store the same three
	 * fields.
	 */
	constructor(second: Any?, first: Any?, kind: Int) {
		this.kind = kind
		this.second = second
		this.first = first
	}

	override fun createRequest(): AuthFlowHolder {
		return AuthFlowHolder(first as String?, (second as ComponentFactory).createAuthHttpClient(), 0)
	}

	override fun create(): DispatchingHandler {
		return DispatchingHandler(
			(second as Context).getString(R.string.uas_base_endpoint_live),
			(second as Context).getString(R.string.uas_api_key_live),
			(first as ComponentFactory).createAuthHttpClient()
		)
	}
}
