// Left out of the build: kinds 0-15 of app.parcel.ModelParcelCreator (the parcel creators of the
// badge state, value holder, Material date/time picker states, the FCM message, dashboard items,
// layout args, heartbeat tasks, trigger types, media callbacks, in-app messages, model info, JSON
// values and push messages), as the first commit has them (imports and class header included).
// They need classes that exist nowhere (app.parcel.ProgrammeAdapter, value.ValueHolder,
// message.InAppMessage, model.ModelInfo, json.JsonParser, media2.Callback, jobs.BeatTask ...) or
// library internals (com.google.android.material.datepicker.b_2 ...). To bring a kind in, move it
// back into ModelParcelCreator.kt and mend it there.

package app.parcel

import android.app.PendingIntent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.android.material.datepicker.b_2
import com.google.android.material.datepicker.c_2
import com.google.android.material.datepicker.d_2
import com.google.android.material.datepicker.p_2
import com.google.android.material.timepicker.g_2
import com.google.firebase.messaging.r_2
import com.urbanairship.UALog
import com.urbanairship.push.PushMessage
import jobs.BeatTask
import app.jobs.TriggerType
import app.exam.ContentContainer
import app.exam.Deck
import app.exam.Exam
import app.exam.ExamViewModel
import app.exam.StudyGuide
import app.exam.TopicListViewModel
import app.exam.TopicType
import app.exam.TopicViewModel
import app.exam.UpdateExamViewModel
import app.exam.ZidModel
import app.layout.LayoutArgsHolder
import app.onboarding.DismissAction
import app.onboarding.MenuOnwardJourney
import app.control.NotificationAction
import app.media.notification.MediaNotificationInfo
import app.media.notification.NotificationStyle
import dashboard.DashboardItem
import payload.PayloadFactory
import media2.Callback
import message.InAppMessage
import model.ModelInfo
import value.ValueHolder
import json.JsonException
import json.JsonMap
import json.JsonParser
import java.io.File
import java.util.ArrayList
import java.util.Locale

/**
 * Creates objects from a parcel, with the class chosen by kind. Each branch reads its fields in a
 * fixed order, so a change to the order or count of reads must match the code that wrote the
 * parcel. newArray keys its arrays on the same kind values.
 */
class ModelParcelCreator(val kind: Int) : Parcelable.Creator<Any?> {
    /**
     * The parcel is nullable, but most branches assert it with !!, so a null parcel throws
     * NullPointerException. Kind 11 catches that exception and returns its fallback Callback
     * instead.
     */
    override fun createFromParcel(parcel: Parcel?): Any? {
        return when (kind) {
            15 -> {
                // The bundle is read with PushMessage's class loader so its values can be
                // unparcelled. A missing bundle becomes an empty Bundle, so PushMessage always
                // gets a non-null one.
                val classVersion = parcel!!.readBundle(PushMessage::class.java.classLoader)
                val bundle = classVersion ?: Bundle()
                PushMessage(bundle)
            }
            14 -> {
                // The element is written as one JSON string. A string that fails to parse is
                // logged and yields JsonParser.NONE rather than null.
                val jsonString = parcel!!.readString()
                try {
                    JsonParser.parse(jsonString)
                } catch (e: JsonException) {
                    UALog.e(e, "JsonValue - Unable to create JsonValue from parcel.")
                    JsonParser.NONE
                }
            }
            13 -> {
                // The metadata string comes before the model path in the parcel, so this read must
                // stay first. Metadata that fails to parse falls back to JsonMap.EMPTY.
                val metadataValue: JsonMap = try {
                    JsonParser.parse(parcel!!.readString()).toJsonMap()
                } catch (e: JsonException) {
                    UALog.e(e, "Failed to parse metadata")
                    JsonMap.EMPTY
                }
                // A null path string throws here, because the !! sits outside the JsonException
                // handler.
                val model = File(parcel!!.readString()!!)
                ModelInfo(model, metadataValue)
            }
            12 -> {
                // Unlike kind 14, a parse or conversion failure here gives a null element.
                val jsonString = parcel!!.readString()
                try {
                    InAppMessage.fromJson(JsonParser.parse(jsonString), null)
                } catch (e: JsonException) {
                    UALog.e("InAppMessage - Invalid parcel: %s", e)
                    null
                }
            }
            11 -> {
                // Reads in order: the uri (null becomes ""), an int flag, then three JSON strings.
                // Any exception thrown on the way returns the fallback Callback built in the
                // catch.
                try {
                    val uri = parcel!!.readString() ?: ""
                    // Any non-zero int counts as true. For example, 2 gives true and 0 gives
                    // false.
                    val dismissOnHandled = parcel.readInt() != 0
                    val handlerArgs = JsonParser.parse(parcel.readString())
                    val closeHandling = JsonParser.parse(parcel.readString())
                    val onDismiss = JsonParser.parse(parcel.readString())
                    // The metadata is built only when the onDismiss JSON is non-null; otherwise it
                    // stays null.
                    val metadata =
                        if (!onDismiss.isNull) { PayloadFactory.fromJson(onDismiss.toJsonMap()) } else null
                    Callback(uri, dismissOnHandled, handlerArgs, closeHandling, metadata)
                } catch (e: Exception) {
                    UALog.e(e, "failed to create display handler")
                    Callback("", false, JsonParser.NONE, JsonParser.NONE, null)
                }
            }
            10 -> {
                // Kinds 10, 9 and 8 pass the whole parcel to their class's constructor, which does
                // its own reading.
                TriggerType(parcel!!)
            }
            9 -> {
                BeatTask(parcel!!)
            }
            8 -> {
                LayoutArgsHolder(parcel!!)
            }
            7 -> {
                // The nested parcelable is read with JsonParser's class loader. A null result is
                // passed on to DashboardItem unchanged.
                val json = parcel!!.readParcelable<JsonParser>(JsonParser::class.java.classLoader)
                DashboardItem(json)
            }

            6 -> {
                var payload: Bundle? = null
                // Returns the parcel position where this object's fields end. The loop below reads
                // field headers until dataPosition reaches that position.
                val end: Int = SafeParcelReader.validateObjectHeader(parcel!!)
                while (parcel.dataPosition() < end) {
                    val header: Int = SafeParcelReader.readHeader(parcel)
                    // Only field id 2 is kept, as a Bundle. Any other field is skipped, so extra
                    // fields in the parcel do not stop the read. If field 2 is absent, payload
                    // stays null.
                    when (SafeParcelReader.getFieldId(header)) {
                        2 -> {
                            payload = SafeParcelReader.createBundle(
                                parcel,
                                header
                            )
                        }

                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                // Checks that the loop stopped exactly at the end position that
                // validateObjectHeader gave.
                SafeParcelReader.ensureAtEnd(parcel, end)
                r_2(payload)
            }

            5 -> {
                g_2(parcel!!)
            }

            4 -> {
                // Hour is read before minute, so the two ints must have been written in that
                // order.
                val hour = parcel!!.readInt()
                val minute = parcel.readInt()
                p_2.a(hour, minute)
            }

            3 -> {
                val timeInMillis = parcel!!.readLong()
                d_2(timeInMillis)
            }

            2 -> {
                // Three values of the same class are read in the order start, end, openAt, then
                // b_2, then an int. The constructor takes validator before openAt, which differs
                // from the read order.
                val start = parcel!!.readParcelable<p_2>(
                    p_2::class.java.classLoader
                )
                val end = parcel.readParcelable<p_2>(
                    p_2::class.java.classLoader
                )
                val openAt = parcel.readParcelable<p_2>(
                    p_2::class.java.classLoader)
                val validator = parcel.readParcelable<b_2>(
                    b_2::class.java.classLoader)
                val payload = parcel.readInt()
                c_2(start, end, validator, openAt,  payload)
            }

            1 -> {
                // The constructor reads its own fields first. readValue then takes the next value,
                // which may be null, and casts it to Int?.
                val valueHolder = ValueHolder(parcel!!)
                valueHolder.value = parcel.readValue(ValueHolder::class.java.classLoader) as Int?
                valueHolder
            }
            0 -> {
                // alpha, the three label ids and visible get defaults here. Each default is
                // replaced by the value read from the parcel later in this block.
                val programmeAdapter = ProgrammeAdapter(0)
                with(programmeAdapter) {
                    alpha = 255
                    numberResId = -2
                    pluralResId = -2
                    labelResId = -2
                    visible = true
                    resId = parcel!!.readInt()
                    // readSerializable returns null for a null entry, which the Int? cast keeps.
                    // An entry of another type throws ClassCastException.
                    iconColor = parcel.readSerializable() as Int?
                    backgroundColor = parcel.readSerializable() as Int?
                    badgeTextColor = parcel.readSerializable() as Int?
                    horizontalOffset = parcel.readSerializable() as Int?
                    verticalOffset = parcel.readSerializable() as Int?
                    horizontalOffsetWithText = parcel.readSerializable() as Int?
                    verticalOffsetWithText = parcel.readSerializable() as Int?
                    alpha = parcel.readInt()
                    // The strings and ints from here on are interleaved. Every read must match the
                    // writer's order, or each later field takes the wrong value.
                    contentDescription = parcel.readString()
                    numberResId = parcel.readInt()
                    pluralResId = parcel.readInt()
                    labelResId = parcel.readInt()
                    text = parcel.readString()
                    textSuffix = parcel.readString()
                    textLength = parcel.readInt()
                    paddingStart = parcel.readSerializable() as Int?
                    paddingEnd = parcel.readSerializable() as Int?
                    paddingTop = parcel.readSerializable() as Int?
                    paddingBottom = parcel.readSerializable() as Int?
                    marginStart = parcel.readSerializable() as Int?
                    marginEnd = parcel.readSerializable() as Int?
                    marginTop = parcel.readSerializable() as Int?
                    marginBottom = parcel.readSerializable() as Int?
                    badgeWidth = parcel.readSerializable() as Int?
                    badgeHeight = parcel.readSerializable() as Int?
                    visible = parcel.readSerializable() as Boolean?
                    maxCharacterCount = parcel.readSerializable() as Locale?
                    autoAdjustToWithinGrandparentBounds = parcel.readSerializable() as Boolean?
                }
                programmeAdapter
            }
        }
    }

    /**
     * Returns an array of size nulls whose element type depends on kind. For example, kind 3 with
     * size 2 gives an array of two null d_2 entries.
     */
    override fun newArray(size: Int): Array<out Any?> {
        return when (kind) {
            15 -> arrayOfNulls<PushMessage>(size)
            14 -> arrayOfNulls<JsonParser>(size)
            13 -> arrayOfNulls<ModelInfo>(size)
            12 -> arrayOfNulls<InAppMessage>(size)
            11 -> arrayOfNulls<Callback>(size)
            10 -> arrayOfNulls<TriggerType>(size)
            9 -> arrayOfNulls<BeatTask>(size)
            8 -> arrayOfNulls<LayoutArgsHolder>(size)
            7 -> arrayOfNulls<DashboardItem>(size)
            6 -> arrayOfNulls<r_2>(size)
            5 -> arrayOfNulls<g_2>(size)
            4 -> arrayOfNulls<p_2>(size)
            3 -> arrayOfNulls<d_2>(size)
            2 -> arrayOfNulls<c_2>(size)
            1 -> arrayOfNulls<ValueHolder>(size)
            0 -> arrayOfNulls<ProgrammeAdapter>(size)
        }
    }
}
