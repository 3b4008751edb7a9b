package app.core3

import android.content.Context
import api.AuthFlowHolder
import app.config.DispatchingHandler
import app.factory.ComponentFactory
import app.av.AvOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import core.UasClientFactory
import factories.RequestFactory
import format.PlayerController2
import format.StrokeType
import playback.MediaSourceBuilder
import uk.co.quarator.smpan.PlainRenderersFactory
import uk.co.quarator.solmevan.R

/**
 * One class serves several behaviours, picked by kind. Here are the two the app's start reaches:
 * kind 9, the request factory of an endpoint (the Application's endpoint config: base URL in first,
 * the factory of its HTTP client in second), kind 7, the factory of the live activity-service
 * (UAS) client (the factory of its HTTP client in first, the application in second), and kind 14,
 * the player's ExoPlayer factory (the transfer format of its media in first, its options in second).
 * The other behaviours (push actions, constraint helpers, media-selector response ...) need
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

	constructor(avTransferFormat: StrokeType, options: AvOptions?) {
		this.kind = 14
		this.first = avTransferFormat
		this.second = options
	}

	/**
	 * Defaults to Dash and no options.
	 */
	constructor(avTransferFormat: StrokeType = StrokeType.Dash) : this(avTransferFormat, null)

	/**
	 * Kind 14: an ExoPlayer (its audio and video renderers the stand-in of stubs/, as ExoPlayer's own
	 * decode nothing under Robolectric) that prefers caption text tracks, with the media source
	 * builder of the transfer format.
	 */
	fun createPlayer(context: Context): PlayerController2 {
		val player = ExoPlayer.Builder(context, PlainRenderersFactory(context)).build()
		val currentParameters = player.trackSelectionParameters
		val parametersBuilder = currentParameters.buildUpon()
		parametersBuilder.setPreferredTextRoleFlags(C.ROLE_FLAG_CAPTION)
		val parameters = parametersBuilder.build()
		// The player announces the parameters only when they differ from the current ones, so an
		// unchanged selection fires no event.
		player.trackSelectionParameters = parameters

		val mediaSourceBuilder = MediaSourceBuilder(context, first as StrokeType)
		return PlayerController2(player, mediaSourceBuilder)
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
