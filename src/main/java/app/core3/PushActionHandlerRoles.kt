/*
 * Holds one class that acts as several handlers, chosen by an integer kind, with two untyped
 * slots, first and second, cast at each use. Kind 1 wraps a constraint set in first and a Context
 * in second: fillParent, chainHorizontally, applyMargins, applyPosition and applySize connect
 * sides or set layout values for one view id, turning dimensions into pixels through the Context.
 * Kind 5 adds wearable actions to push notifications, kind 8 runs fetches on an injected
 * dispatcher, and a holder whose first slot is a media selector call turns that call's HTTP
 * response or failure into onComplete or initialize on its listener. onComplete and initialize
 * themselves post their result to a Handler held in second. Each method works only on a holder
 * whose slots have the types it casts to.
 */
package app.core3

// Left out of the build: the behaviours of app.core3.PushActionHandler that the app's start does
// not reach, as the first commit has them (imports and class header included). They need many
// classes the repo lacks. To bring one in, move its members back into PushActionHandler.kt and
// mend them there.

import android.content.Context
import android.os.Handler
import android.webkit.WebView
import app.audio.AudioNotificationSetup
import app.callback.ResponseCallback
import app.compat.NotificationBuilder
import app.compat.WearableExtender
import app.config.DispatchingHandler
import app.connection.ConnectionFactory
import app.sync.AuthPageSpec
import app.dispatch2.DispatchRunnable
import app.einstein.ApiClient
import app.einstein.EinsteinHttpApi
import app.json.JsonFormatException
import app.errors.MediaError
import app.events.EventHandler
import app.factory.ComponentFactory
import app.http.HttpResponse
import app.httputil.HttpUtil
import app.inapp.Holder
import app.json.JsonException
import app.json.JsonMap
import app.json.JsonValue
import app.listener.ErrorListener
import app.model2.FetchRequest
import app.model2.MandatorySubjectDao
import app.network.NetworkError
import app.notification.ActionButtonGroup
import app.notification.NotificationArguments
import app.parse.ResponseParser
import app.pos.PoSFetchBlock
import app.resolution.ValueBuilder
import app.result.ErrorResultParser
import app.task.DataHolder
import app.shuffle.Shuffler
import app.state.State
import app.stream.MediaContent
import app.holder.AppConfig
import app.util.MediaSelectorCall
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.urbanairship.push.PushMessage
import factories.RequestFactory
import format.PlayerController2
import java.io.IOException
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import org.json.JSONException
import service.EventListener
import uk.co.quarator.solmevan.SolmevanApplication
import uk.co.quarator.solmevan.R
import uk.co.quarator.mediaselector.servermodels.MediaSelectorServerResponse

class PushActionHandler : ResponseCallback, ErrorListener, EventHandler, RequestFactory, EventListener {
	/**
	 * Kind 13 keeps the context and the key-value persister.
	 */
	constructor(context: Context, keyValuePersister: uk.co.quarator.iDAuth.v5.simplestore.e_2) {
		this.kind = 13
		this.first = context
		this.second = keyValuePersister
	}

	/**
	 * Kind 8: fetchPoS runs on this dispatcher.
	 */
	constructor(ioCoroutineDispatcher: CoroutineContext, einsteinHttpApi: EinsteinHttpApi) {
		this.kind = 8
		this.first = ioCoroutineDispatcher
		this.second = einsteinHttpApi
	}

	// Any kind other than 10 builds the constraint helper of kind 1
	constructor(context: Context, kind: Int) {
		// Any kind but 10 is replaced by 1, so the value passed is kept only for 10, which holds
		// the context and its EchoUserPrefs preferences.
		if (kind != 10) {
			this.kind = 1
			this.second = context
			this.first = PlayerController2()
		} else {
			this.kind = kind
			this.first = context
			this.second = context.getSharedPreferences("EchoUserPrefs", 0)
		}
	}

	/**
	 * Builds the same kind-1 helper as passing any kind but 10 to the two-argument constructor.
	 */
	constructor(context: Context) {
		this.kind = 1
		this.second = context
		this.first = PlayerController2()
	}

	/**
	 * Kind 5 for extend; the application context is stored in place of the context passed in.
	 */
	constructor(context: Context, arguments: NotificationArguments) {
		this.kind = 5
		this.first = context.applicationContext
		this.second = arguments
	}

	/**
	 * Kind 2 takes a Boolean: when true, it logs and sends a direct_open resolution event under
	 * the push's send id to the holder's analytics. Every other kind treats the value as a script
	 * and runs it in the web view if that view is still referenced; a null value does nothing.
	 */
	override fun handleCallback(p0: Any?) {
		when (kind) {
			2 -> {
				val opened = p0 as Boolean?
				if (opened != null && opened) {
					UALog.d("Clearing pending in-app message due to directly interacting with the message's push notification.")
					val sendId = (first as PushMessage).f()
					val resolutionBuilder = JsonMap.newBuilder()
					resolutionBuilder.putString("type", "direct_open")
					val resolution = resolutionBuilder.build()
					val event = ValueBuilder(sendId, "legacy-push")
					val dataBuilder = JsonMap.newBuilder()
					dataBuilder.put("resolution", resolution)
					event.data = dataBuilder.build()
					event.send((second as Holder).manager.analytics)
				}
			}
			else -> {
				val script = p0 as String?
				if (script != null) {
					val webview =
						((first as DispatchingHandler).webViewReference as WeakReference<*>).get() as WebView?
					webview?.evaluateJavascript(script, null)
				}
			}
		}
	}

	/**
	 * Posts the result to the Handler in second, so the listener work runs on that Handler's
	 * thread rather than the caller's.
	 */
	override fun onComplete(k: MandatorySubjectDao) {
		(second as Handler).post(DispatchRunnable(8, this, k))
	}

	// Side 1 is left and side 2 is right; a neighbour id of 0 attaches to the same side instead
	fun chainHorizontally(viewId: Int, startId: Int, endId: Int, startMargin: Int, endMargin: Int) {
		(first as PlayerController2).connect(
			viewId,
			1,
			startId,
			if (startId == 0) 1 else 2,
			AppConfig.getDimensionPx(second as Context, startMargin).toInt()
		)
		(first as PlayerController2).connect(
			viewId,
			2,
			endId,
			if (endId == 0) 2 else 1,
			AppConfig.getDimensionPx(second as Context, endMargin).toInt()
		)
		// Links each non-zero neighbour back to this view with no margin, so the pair is
		// constrained from both sides; a neighbour id of 0 gets no back link.
		if (startId != 0) {
			(first as PlayerController2).connect(
				startId,
				2,
				viewId,
				1,
				0
			)
		}
		if (endId != 0) {
			(first as PlayerController2).connect(
				endId,
				1,
				viewId,
				2,
				0
			)
		}
	}

	/**
	 * Counts down the latch in first once on any state change, whatever the two states are.
	 */
	override fun onStateChanged(p0: State, p1: State) {
		(first as CountDownLatch).countDown()
	}

	/**
	 * Posts the error the same way onComplete posts results.
	 */
	override fun initialize(p0: MediaError) {
		(second as Handler).post(DispatchRunnable(9, this, p0))
	}

	/**
	 * Attaches the view to parent id 0 on both pairs of sides: 1 and 2 as in chainHorizontally,
	 * and 3 and 4, the sides applyMargins pairs with the top and bottom margins. applyPosition
	 * calls this before setting biases.
	 */
	fun fillParent(viewId: Int) {
		val constraints = first as PlayerController2

		constraints.connect(viewId, 1, 0, 1, 0)
		constraints.connect(viewId, 2, 0, 2, 0)

		val verticalConstraints = first as PlayerController2
		verticalConstraints.connect(viewId, 3, 0, 3, 0)
		verticalConstraints.connect(viewId, 4, 0, 4, 0)
	}

	/**
	 * Adds actions only when the push carries a com.urbanairship.wearable payload; a missing or
	 * unparsable payload returns the builder unchanged. The action group is looked up by
	 * interactive_type, and its actions get the payload's interactive_actions, or the push's own
	 * interactive actions when AppConfig.isEmpty reports the first empty.
	 */
	fun extend(builder: NotificationBuilder): NotificationBuilder {
		val payload = ((second as NotificationArguments).message as PushMessage).e.get("com.urbanairship.wearable") as String?
		if (payload == null) {
			return builder
		}
		val wearable: JsonMap
		try {
			wearable = JsonValue.parseString(payload).optMap()
		} catch (e: JsonException) {
			UALog.e(e, "Failed to parse wearable payload.")
			return builder
		}
		val extender = WearableExtender()
		val interactiveType = wearable.opt("interactive_type").getString()
		var interactiveActions: String? = wearable.opt("interactive_actions").toString()
		if (AppConfig.isEmpty(interactiveActions)) {
			interactiveActions = ((second as NotificationArguments).message as PushMessage).e.get("com.urbanairship.interactive_actions") as String?
		}
		// With no interactive_type, or one with no registered group, the builder is still
		// extended, only with no actions.
		if (!AppConfig.isEmpty(interactiveType)) {
			val settings = UAirship.j().h
			val group: ActionButtonGroup?
			if (interactiveType == null) {
				group = null
			} else {
				group = settings.actionGroups.get(interactiveType) as ActionButtonGroup?
			}
			if (group != null) {
				val actions = group.createActions(first as Context, second as NotificationArguments, interactiveActions)
				extender.actions.addAll(actions)
			}
		}
		builder.extend(extender)
		return builder
	}

	// Runs the fetch block on the injected dispatcher
	@Suppress("UNCHECKED_CAST")
	suspend fun fetchPoS(request: FetchRequest): Any {
		return withContext(
			first as CoroutineContext,
			PoSFetchBlock(this, request, null) as suspend CoroutineScope.() -> Any
		)
	}

	/**
	 * Null margins leave the view unchanged; otherwise each of the four sides gets its dimension
	 * converted to pixels, with start and end on sides 6 and 7.
	 */
	fun applyMargins(viewId: Int, margins: SkippedResult?) {
		if (margins != null) {
			(first as PlayerController2).setMargin(viewId, 3, AppConfig.getDimensionPx(second as Context, margins.top).toInt())
			(first as PlayerController2).setMargin(viewId, 4, AppConfig.getDimensionPx(second as Context, margins.bottom).toInt())
			(first as PlayerController2).setMargin(viewId, 6, AppConfig.getDimensionPx(second as Context, margins.start).toInt())
			(first as PlayerController2).setMargin(viewId, 7, AppConfig.getDimensionPx(second as Context, margins.end).toInt())
		}
	}

	/**
	 * Wraps the I/O failure in a NetworkError and reports it to the call's listener.
	 */
	fun onFailure(exception: IOException) {
		val call = first as MediaSelectorCall
		val error = NetworkError(exception)
		(call.callback as EventListener).initialize(error)
	}

	/**
	 * Reads the body as text in the charset HttpUtil.resolveCharset picks from the Content-Type
	 * charset, or from UTF-8 when there is none, and closes the source afterwards. The code, text
	 * and message go into a notification record that only the error branch reads. A 2xx response
	 * with a body is parsed; a result without media, or JSON that fails to parse, becomes a
	 * JsonFormatException, and any other status goes to ErrorResultParser.
	 */
	fun onResponse(response: HttpResponse) {
		val body = response.body
		val source = body.source()
		val text: String? = source.use {
			val contentType = body.contentType()
			val charset: Charset = contentType?.charset(Charsets.UTF_8) ?: Charsets.UTF_8
			it.readString(HttpUtil.resolveCharset(it, charset))
		}
		val notification = AudioNotificationSetup()
		val code = response.code
		notification.notificationId = code
		notification.notificationTitle = text
		notification.notificationText = response.message
		val call = first as MediaSelectorCall

		try {
			// For example, 204 counts as success, so a null body there reports Response body is
			// null, while 304 goes to the error parser.
			if (code >= 200 && code < 300) {
				if (text != null) {
					val obj: MediaSelectorServerResponse = ResponseParser.parseMediaSelectorResponse(text)
					if (obj.media == null) {
						throw JSONException("Response was not valid JSON")
					}
					val callback = call.callback as EventListener
					val config = call.config
					callback.onComplete(
						MandatorySubjectDao.fromResponse(
							obj,
							(config as DataHolder).shuffler as Shuffler,
							(config as DataHolder).authPageSpec as AuthPageSpec,
							(config as DataHolder).mediaContent as MediaContent,
							(config as DataHolder).connectionFactory as ConnectionFactory
						)
					)
				} else {
					(call.callback as EventListener).initialize(JsonFormatException("Response body is null", 0))
				}
			} else {
				val error = ErrorResultParser.parseErrorResult(call.errorSource as com.google.firebase.messaging.u_2, notification)
				(call.callback as EventListener).initialize(error)
			}
		} catch (e: JSONException) {
			(call.callback as EventListener).initialize(JsonFormatException(e.message))
		}
	}

	/**
	 * A null position does nothing; otherwise the view fills its parent, then its biases are set
	 * from the enum ordinals in position: 0, 1 and 2 give biases 0, 1 and 0.5 on each axis. Any
	 * other ordinal leaves that bias as it was.
	 */
	fun applyPosition(position: PushActionHandler?, viewId: Int) {
		if (position != null) {
			fillParent(viewId)
			when ((position.first as EditModeState).ordinal) {
				0 -> (first as PlayerController2).get(viewId).layout.horizontalBias = 0.0f
				1 -> (first as PlayerController2).get(viewId).layout.horizontalBias = 1.0f
				2 -> (first as PlayerController2).get(viewId).layout.horizontalBias = 0.5f
			}
			when ((position.second as MediaStateProvider).ordinal) {
				0 -> (first as PlayerController2).get(viewId).layout.verticalBias = 0.0f
				1 -> (first as PlayerController2).get(viewId).layout.verticalBias = 1.0f
				2 -> (first as PlayerController2).get(viewId).layout.verticalBias = 0.5f
			}
		}
	}

	/**
	 * Width and height are set independently by type ordinal: 0 sets -2; 1 takes a fraction, where
	 * exactly 1.0 sets 0 and any other value, such as 0.5, becomes the percent; 2 converts a
	 * dimension to pixels through the Context. A null size leaves the view alone.
	 */
	fun applySize(size: Size?, viewId: Int) {
		if (size != null) {
			val width = size.width
			when ((width.type as ErrorType).ordinal) {
				0 -> (first as PlayerController2).get(viewId).layout.width = -2
				1 -> if (width.floatValue() == 1.0f) {
					(first as PlayerController2).get(viewId).layout.width = 0
				} else {
					val percent = width.floatValue()
					(first as PlayerController2).get(viewId).layout.widthPercent = percent
				}
				2 -> {
					val px = AppConfig.getDimensionPx(second as Context, width.intValue()).toInt()
					(first as PlayerController2).get(viewId).layout.width = px
				}
			}
			val height = size.height
			when ((height.type as ErrorType).ordinal) {
				0 -> (first as PlayerController2).get(viewId).layout.height = -2
				1 -> if (height.floatValue() == 1.0f) {
					(first as PlayerController2).get(viewId).layout.height = 0
				} else {
					val percent = height.floatValue()
					(first as PlayerController2).get(viewId).layout.heightPercent = percent
				}
				2 -> {
					val px = AppConfig.getDimensionPx(second as Context, height.intValue()).toInt()
					(first as PlayerController2).get(viewId).layout.height = px
				}
			}
		}
	}

	companion object {
		@JvmStatic
		@Throws(JsonException::class)
		operator fun invoke(p0: JsonMap): PushActionHandler {
			val horizontal = p0.opt("horizontal").optString("")
			val vertical = p0.opt("vertical").optString("")
			for (position in EditModeState.values()) {
				if (position.value == horizontal.lowercase(Locale.ROOT)) {
					val verticalPosition = MediaStateProvider.from(vertical)
					return PushActionHandler(0, position, verticalPosition)
				}
			}
			throw JsonException(kotlinx.coroutines.flow.a_2.v("Unknown HorizontalPosition value: ", horizontal))
		}
	}
}
