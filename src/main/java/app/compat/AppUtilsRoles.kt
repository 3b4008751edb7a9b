// Left out of the build: the helpers of app.compat.AppUtils other than parseXml, bindToolbar and
// registerConnectivityReceiver (in AppUtils.kt), as the first commit has them: animation specs,
// header checks, error results; they need classes that exist nowhere (compose, smpan, firebase minified names).

package app.compat

import android.content.Context
import android.content.IntentFilter
import android.os.SystemClock
import android.text.SpannableStringBuilder
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.SpringSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorConverter
import androidx.compose.runtime.Composer
import app.animation.TransitionEffect
import app.api.ErrorInfo
import app.callback.ConnectionCallback
import app.config.DispatchingHandler
import markup.MarkupTagRegistry
import app.connectivity.ConnectivityHolder
import app.decoder.DecoderLoggerAdapter
import app.json.CodedErrorMatcher
import app.json.ErrorMatcher
import app.json.ErrorStatus
import app.json.ErrorType
import app.json.GeolocationBlocked
import app.json.TokenExpired
import app.json.TokenInvalid
import app.json.UnauthorizedStatus
import app.json.UnknownStatus
import app.network2.ConnectivityReceiver
import app.receiver.ConnectionState
import app.runtime.Effects
import app.stream.Stream2
import app.stream.StreamManager
import app.text.ClickableSpanFactory
import app.transition.TransitionStateEffect
import collection.AbstractItemList
import collection.Node
import collection.TextItem
import com.google.firebase.messaging.u_2
import kotlinx.coroutines.suspendCancellableCoroutine
import markup.TextNode
import okhttp3.Headers
import okhttp3.internal.format
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import uk.co.quarator.smpan.ResumeCallback
import uk.co.quarator.smpan.SmpPlayer
import java.io.StringReader
import java.util.Date
import java.util.HashMap
import java.util.Stack

object AppUtils {
   @JvmField
   var smpPlayer: SmpPlayer? = null

   /**
    * Wraps a Float in an Animatable with a visibility threshold of 0.01, so changes smaller than
    * that count as settled.
    */
   @JvmStatic
   fun floatSpring(initialValue: Float): Animatable<Float, AnimationVector1D> {
      return Animatable(initialValue, Float.VectorConverter, 0.01f)
   }

   /**
    * Suspends the caller until the ResumeCallback handed to manager.request resumes the
    * continuation; the callback's result becomes this function's return value. Cancelling the
    * coroutine uses suspendCancellableCoroutine's usual cancellation.
    */
   @JvmStatic
   suspend fun awaitCallback(manager: StreamManager): Any? {
      return suspendCancellableCoroutine<Any?> { continuation ->
         manager.request(ResumeCallback(continuation, 0))
      }
   }

   @JvmStatic
   suspend fun awaitTimedCallback(manager: StreamManager): Any? {
      // Behaves like awaitCallback, but the ResumeCallback is built with mode 1 instead of 0.
      return suspendCancellableCoroutine<Any?> { continuation ->
         val callback: ResumeCallback = ResumeCallback(continuation, 1)
         val stream: Stream2 = manager.stream
         // The stamp is written before request is called, so it is already in place if the
         // callback fires at once. SystemClock.elapsedRealtime counts milliseconds since boot, so
         // this Date does not hold wall-clock time.
         stream.requestTime = Date(SystemClock.elapsedRealtime())
         manager.request(callback)
      }
   }

   /**
    * Throws IllegalArgumentException unless the name is non-empty and every char lies in '!'..'~'
    * (0x21..0x7E). Space and tab are therefore rejected: "Content Type" fails with "Unexpected
    * char 0x20 at 7".
    */
   @JvmStatic
   fun checkHeaderName(name: String) {
      if (name.length <= 0) {
         throw IllegalArgumentException("name is empty")
      }
      val length: Int = name.length
      for (index in 0 until length) {
         val c: Char = name[index]
         if (c < '!' || c > '~') {
            val message: String = format("Unexpected char %#04x at %d in header name: %s", c.code, index, name)
            throw IllegalArgumentException(message)
         }
      }
   }

   /**
    * Rejects any char outside ' '..'~' except tab, so a value may hold spaces and tabs but no
    * other control or non-ASCII char. For example, "a\nb" fails at index 1 with char 0x0a. The
    * name parameter only labels the message.
    */
   @JvmStatic
   fun checkHeaderValue(value: String, name: String) {
      val length: Int = value.length
      for (index in 0 until length) {
         val c: Char = value[index]
         if (c != '\t' && (c < ' ' || c > '~')) {
            val message: String = format("Unexpected char %#04x at %d in %s value: %s", c.code, index, name, value)
            throw IllegalArgumentException(message)
         }
      }
   }

   /**
    * The copy comes from createVectorCopy, which throws rather than return null. The loop then
    * walks the copy's indices and writes the input's entry at each index.
    */
   @JvmStatic
   fun copyVector(vector: AnimationVector): AnimationVector {
      val copy: AnimationVector = createVectorCopy(vector)
      val size: Int = copy.b()

      for (index in 0 until size) {
         copy.e(vector.a(index), index)
      }

      return copy
   }

   @JvmStatic
   fun rememberDeferredAnimation(
      transition: Transition<Any?>,
      typeConverter: TwoWayConverter<Any?, AnimationVector>,
      label: String?,
      composer: Composer,
      defaults: Int
   ): Transition<Any?>.DeferredAnimation<Any?, AnimationVector> {
      // This opens the outer replaceable group, which the endReplaceableGroup before the return
      // closes. Every start in this method must be matched by an end on every path, or the
      // composer's group structure breaks.
      composer.startReplaceableGroup(-1714122528)
      var animationLabel: String? = label
      // bit 0x2 of the defaults mask selects the default label
      if ((defaults and 2) != 0) {
         animationLabel = "DeferredAnimation"
      }

      composer.startReplaceableGroup(1157296644)
      val changed: Boolean = composer.changed(transition)
      var remembered: Any? = composer.rememberedValue()
      // The DeferredAnimation is rebuilt only when the composer reports a changed transition, or
      // on first composition when nothing is remembered yet (Composer.Empty). Otherwise the same
      // instance survives recompositions.
      if (changed || remembered === Composer.Empty) {
         remembered = transition.DeferredAnimation(typeConverter, animationLabel)
         composer.updateRememberedValue(remembered)
      }

      composer.endReplaceableGroup()
      @Suppress("UNCHECKED_CAST")
      val deferredAnimation = remembered as Transition<Any?>.DeferredAnimation<Any?, AnimationVector>
      // The disposable effect is keyed on the remembered animation, so it is set up again only
      // when that instance changes.
      Effects.disposableEffect(deferredAnimation, TransitionEffect(2, transition, deferredAnimation), composer)
      if (transition.d()) {
         val data = deferredAnimation.c.value
         // The update runs only when this value is non-null, and only inside the transition.d()
         // branch above.
         if (data != null) {
            val targetValueByState = data.h
            val owner = deferredAnimation.d
            val initialValue: Any? = targetValueByState.invoke(owner.c().b())
            val targetValue: Any? = data.h.invoke(owner.c().c())
            @Suppress("UNCHECKED_CAST")
            val animationSpec = data.e.invoke(owner.c()) as FiniteAnimationSpec<Any?>
            data.c.f(initialValue, targetValue, animationSpec)
         }
      }

      composer.endReplaceableGroup()
      return deferredAnimation
   }

   @JvmStatic
   fun rememberAnimationState(
      transition: Transition<Any?>,
      initialValue: Any?,
      targetValue: Any?,
      animationSpec: FiniteAnimationSpec<Any?>,
      typeConverter: TwoWayConverter<Any?, AnimationVector>,
      label: String,
      composer: Composer
   ): Transition<Any?>.TransitionAnimationState<Any?, AnimationVector> {
      // The state is remembered against the transition. On first composition or a changed
      // transition, it is created from initialValue and from a vector that convertToVector derives
      // from targetValue, passed through createVectorCopy.
      composer.startReplaceableGroup(-304821198)
      composer.startReplaceableGroup(1157296644)
      val changed: Boolean = composer.changed(transition)
      var remembered: Any? = composer.rememberedValue()
      if (changed || remembered === Composer.Empty) {
         val vector: AnimationVector = createVectorCopy(typeConverter.convertToVector.invoke(targetValue))
         val created = transition.TransitionAnimationState(initialValue, vector, typeConverter, label)
         composer.updateRememberedValue(created)
         remembered = created
      }

      composer.endReplaceableGroup()
      @Suppress("UNCHECKED_CAST")
      val transitionAnimationState = remembered as Transition<Any?>.TransitionAnimationState<Any?, AnimationVector>
      // This branch runs on every composition, not only when the state is created, so later
      // initial and target values and specs still reach the remembered state.
      if (transition.d()) {
         transitionAnimationState.f(initialValue, targetValue, animationSpec)
      } else {
         transitionAnimationState.g(targetValue, animationSpec)
      }

      composer.startReplaceableGroup(511388516)
      // both keys are always checked so that the composer records each of them
      val keysChanged: Boolean = composer.changed(transition) or composer.changed(transitionAnimationState)
      var effect: Any? = composer.rememberedValue()
      if (keysChanged || effect === Composer.Empty) {
         effect = TransitionEffect(3, transition, transitionAnimationState)
         composer.updateRememberedValue(effect)
      }

      composer.endReplaceableGroup()
      // The effect is remembered and rebuilt only when the transition or the state changes, so
      // recompositions with the same pair reuse one TransitionEffect.
      Effects.disposableEffect(transitionAnimationState, effect as Function1<*, *>, composer)
      composer.endReplaceableGroup()
      return transitionAnimationState
   }

   @JvmStatic
   fun createVectorCopy(vector: AnimationVector): AnimationVector {
      // Throws NullPointerException with the message below when vector.c() yields null.
      val newVector: AnimationVector? = vector.c()
      if (newVector != null) {
         return newVector
      } else {
         throw NullPointerException("null cannot be cast to non-null type T of androidx.compose.animation.core.AnimationVectorsKt.newInstance")
      }
   }

   @JvmStatic
   fun headersOf(vararg namesAndValues: String): Headers {
      if (namesAndValues.size % 2 != 0) {
         throw IllegalArgumentException("Expected alternating header names and values")
      }
      @Suppress("UNCHECKED_CAST")
      val trimmed: Array<String> = namesAndValues.clone() as Array<String>

      // Every entry is trimmed in a clone, leaving the caller's array unchanged. ("Accept", "
      // text/html ") becomes ("Accept", "text/html").
      for (index in trimmed.indices) {
         val entry: String? = trimmed[index]
         if (entry == null) {
            throw IllegalArgumentException("Headers cannot be null")
         }
         trimmed[index] = entry.trim()
      }

      // Validation runs on the trimmed strings, so surrounding whitespace never causes a
      // rejection, but a space inside a name still does.
      for (index in 0 until trimmed.size step 2) {
         val name: String = trimmed[index]
         val value: String = trimmed[index + 1]
         checkHeaderName(name)
         checkHeaderValue(value, name)
      }

      return Headers.headersOf(*trimmed)
   }

   @JvmStatic
   fun Node.renderToSpannable(context: Context, clickableSpanFactory: ClickableSpanFactory): SpannableStringBuilder {
      val builder: SpannableStringBuilder = SpannableStringBuilder()
      if (this is TextItem) {
         builder.append((this as TextNode).text)
      }

      return builder
   }

   // Bits of the defaults mask: 0x1 damping ratio, 0x2 stiffness, 0x4 visibility threshold.
   @JvmStatic
   fun createDefaultSpec(dampingRatio: Float, stiffness: Float, visibilityThreshold: Any?, defaults: Int): SpringSpec<Any?> {
      // A clear 0x1 bit keeps the given damping ratio. defaults = 3 yields damping 1.0, stiffness
      // 1500 and the given threshold.
      val actualDampingRatio: Float = if ((defaults and 1) != 0) 1.0f else dampingRatio
      // With defaults = 2, the given damping ratio is kept and stiffness becomes 1500.
      val actualStiffness: Float = if ((defaults and 2) != 0) 1500.0f else stiffness
      // With bit 0x4 set, the spring gets a null threshold, whatever visibilityThreshold was
      // passed.
      val threshold: Any? = if ((defaults and 4) != 0) null else visibilityThreshold
      return SpringSpec(actualDampingRatio, actualStiffness, threshold)
   }

   @JvmStatic
   @Throws(JSONException::class)
   fun parseErrorResult(owner: u_2, error: ErrorInfo): ErrorType {
      // Each matcher checks a different HTTP code (400, 401, 403, 404 or 503). A given error can
      // therefore match at most one of them, and the order of this list does not affect the
      // result.
      val forbidden: CodedErrorMatcher = CodedErrorMatcher(1)
      val badRequest: CodedErrorMatcher = CodedErrorMatcher(0)
      val serviceUnavailable: CodedErrorMatcher = CodedErrorMatcher(3)
      val unauthorized: CodedErrorMatcher = CodedErrorMatcher(4)
      val notFound: CodedErrorMatcher = CodedErrorMatcher(2)
      val matchers: ArrayList<ErrorMatcher> = ArrayList()
      matchers.add(forbidden)
      matchers.add(badRequest)
      matchers.add(serviceUnavailable)
      matchers.add(unauthorized)
      matchers.add(notFound)
      var result: ErrorType? = null

      for (matcher in matchers) {
         val kind: Int = (matcher as CodedErrorMatcher).kind
         val matches: Boolean = when (kind) {
            // The matcher's kind picks the status code it accepts. Kind 4 falls to the else branch
            // and accepts 401.
            0 -> error.code == 400
            1 -> error.code == 403
            2 -> error.code == 404
            3 -> error.code == 503
            else -> error.code == 401
         }
         if (!matches) {
            continue
         }

         // Any non-null body must be a JSON object, or JSONObject throws the JSONException that
         // this method declares. A body without "result" makes optString return an empty string.
         val body: String? = error.body
         when (kind) {
            0 -> result = ErrorStatus.BAD_REQUEST
            // A 403 whose body carries "result": "geolocation" yields GeolocationBlocked. Any
            // other 403, or one with no body, yields FORBIDDEN.
            1 -> result = if (body != null && "geolocation" == JSONObject(body).optString("result")) GeolocationBlocked else ErrorStatus.FORBIDDEN
            2 -> {
               (owner.m as DecoderLoggerAdapter).handleNotFound()
               var status: ErrorType = ErrorStatus.NOT_AVAILABLE
               if (body != null) {
                  val resultCode: String = JSONObject(body).optString("result")
                  if ("selectionunavailable" == resultCode) {
                     status = ErrorStatus.SELECTION_UNAVAILABLE
                  } else if ("notavailable" == resultCode) {
                     // "notavailable" keeps the default status
                  }
               }
               result = status
            }
            3 -> result = ErrorStatus.SERVICE_UNAVAILABLE
            else -> {
               // For a 401, a null body gives an empty code and so yields UnauthorizedStatus.
               // "tokenexpired" yields TokenExpired, and "tokeninvalid" yields TokenInvalid.
               val resultCode: String = if (body != null) JSONObject(body).optString("result") else ""
               result = if (resultCode != "tokeninvalid") {
                  if (resultCode != "tokenexpired") UnauthorizedStatus else TokenExpired
               } else {
                  TokenInvalid
               }
            }
         }
      }

      // Codes that no matcher accepts, such as 500, end up here and become UnknownStatus with the
      // code and the body, which may be null.
      if (result == null) {
         val body: String? = error.body
         val code: Int = error.code
         return if (body != null) UnknownStatus(code, body) else UnknownStatus(code, null)
      }

      return result
   }

   // Bits of the defaults mask: 0x1 duration, 0x2 delay, 0x4 easing.
   @JvmStatic
   fun tweenSpec(durationMillis: Int, delayMillis: Int, easing: Easing?, defaults: Int): TweenSpec<Any?> {
      // Each set bit replaces one argument with its default. For example, defaults = 5 gives a
      // duration of 300 ms, keeps the given delay and uses FastOutSlowInEasing.
      var duration: Int = durationMillis
      var delay: Int = delayMillis
      var curve: Easing? = easing
      if ((defaults and 1) != 0) {
         duration = 300
      }
      if ((defaults and 2) != 0) {
         delay = 0
      }
      if ((defaults and 4) != 0) {
         curve = FastOutSlowInEasing
      }
      // When bit 0x4 is clear and easing is null, the spec is not built and
      // NullPointerException("easing") is thrown.
      return TweenSpec(duration, delay, curve ?: throw NullPointerException("easing"))
   }

   @JvmStatic
   fun rememberAnimatable(initialValue: Any?, label: String?, composer: Composer, changed: Int): Transition<Any?> {
      composer.startReplaceableGroup(2029166765)
      composer.startReplaceableGroup(-492369756)
      var remembered: Any? = composer.rememberedValue()
      // The Transition is created only when nothing is remembered yet. It has no key, so it
      // persists across recompositions, and a later initialValue never rebuilds it.
      if (remembered === Composer.Empty) {
         remembered = Transition(MutableTransitionState(initialValue), label)
         composer.updateRememberedValue(remembered)
      }

      composer.endReplaceableGroup()
      @Suppress("UNCHECKED_CAST")
      val transition = remembered as Transition<Any?>
      // This computes the changed flags passed on to the transition. With changed = 0x0F it is 14
      // | 8 | 48 = 62, and with changed = 0 it is 48.
      transition.a(initialValue, composer, (changed and 14) or ((changed and 8) or 48))
      composer.startReplaceableGroup(1157296644)
      val transitionChanged: Boolean = composer.changed(transition)
      var effect: Any? = composer.rememberedValue()
      // The TransitionStateEffect is rebuilt only when the remembered transition changes, and the
      // disposable effect below is keyed on that same transition.
      if (transitionChanged || effect === Composer.Empty) {
         effect = TransitionStateEffect(transition, 5)
         composer.updateRememberedValue(effect)
      }

      composer.endReplaceableGroup()
      Effects.disposableEffect(transition, effect as Function1<*, *>, composer)
      composer.endReplaceableGroup()
      return transition
   }
}
