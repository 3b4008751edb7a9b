/*
 * Bundles several unrelated roles into one class, chosen at construction by the integer kind, with
 * all of a role's state kept in the two untyped fields primary and secondary. Each method casts
 * those fields to what its role expects, so a method works only on an instance built by the
 * matching constructor and throws ClassCastException on any other. The roles include a persisted
 * installation record stored as JSON, a grouped linked map with least-recently-used eviction, a
 * disk-cache key maker, decoder registry buckets, media event forwarding through a handler, Room
 * preference access and a cache-file store. The constructors set up state; the methods then read
 * and change it in place.
 */
package app.holder

import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import android.os.Handler
import android.util.Pair
import android.view.MotionEvent
import android.view.View
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.x0_2
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import androidx.work.impl.WorkDatabase
import assertions.Assertions
import binding.ParseException
import binding.ParseState
import builder.EntryBuilder
import cache.FileExtension
import callback.Listener
import capture.ContentCaptureHelper
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import common.ParsedValue
import common.TrackIdGenerator
import app.compat.CompatUtils
import core.AppInstance
import decode.BufferedStream
import decode.DecodeCallbacks
import digest.DigestContainer
import digest.DigestFactory
import drm.DrmEventListener
import errors.ErrorRunnable
import events.IntEventRunnable
import extractor.ExtractorOutput
import extractor.TrackOutput
import factory.FactoryPools
import fonts.TypefaceResult
import fonts.TypefaceRunnable
import futures.SettableFuture
import guard.Checks
import handler.HandlerWrapper
import handler.SystemHandlerWrapper
import icons.Icon
import installation.PersistedInstallationEntry
import installation.RegistrationStatus
import json.JsonException
import json.JsonList
import json.JsonMap
import json.JsonValue
import key.CacheKey
import layout.NodeSet
import media.ContentSource
import media.ErrorInfo
import media.LoadEventInfo
import media.MediaSourceEventListener
import operation.Operation
import operation.OperationFailure
import operation.OperationSuccess
import options.ParserOptions
import parsing.StreamParser
import playlist.DrmEventRunnable
import playlist.Format
import playlist.FormatBuilder
import playlist.LoadErrorRunnable
import playlist.LoadEventRunnable
import playlist.MediaLoadDataRunnable
import playlist.MediaSourceHolder
import playlist.MediaSourceList
import pool.BitmapPool
import pool.LinkedEntry
import pool.Poolable
import registry.DecoderEntry
import shapes.Shape
import sizing.SizedEntry
import sizing.Sizer
import sync.SyncPool
import tasks.TaggedRunnable
import typeface.FontCallback
import util.ExceptionCatchingStream
import util.LruCache
import util.Util
import view.ViewHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Objects
import kotlin.reflect.KClass
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose holder; [kind] selects which role the instance plays and
 * [primary] and [secondary] hold the state of that role.
 */
class TaggedHolder : Operation, StreamParser, DecodeCallbacks, Sizer, MediaSourceEventListener, DrmEventListener,
    Listener, ObjectConstructor<Any> {

    /**
     * Role selector set by each constructor; only toString() reads it after construction, so the
     * other methods rely on the caller using the right role.
     */
    @JvmField
    var kind: Int = 0

    /**
     * First slot of role state, such as a cached File, a list head sentinel, an LRU cache, a
     * database or a context, depending on kind.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot of role state, such as the owning app, an index map, an object pool or an event
     * list, depending on kind.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Returns the installation file, building it on the first call with double-checked locking on
     * this holder so only one File is made; later calls return the cached primary. The name takes
     * the app's persistence key, so each app instance gets its own file under filesDir.
     */
    fun persistedInstallationFile(): File {
        if ((primary as File?) == null) {
            synchronized(this) {
                if ((primary as File?) == null) {
                    val app = secondary as AppInstance
                    app.checkNotDeleted()
                    val filesDir = app.context.filesDir
                    val name = "PersistedInstallation." + (secondary as AppInstance).persistenceKey() + ".json"
                    primary = File(filesDir, name)
                }
            }
        }
        return primary as File
    }

    /**
     * Installation-record role: secondary holds the app, and primary stays null until
     * persistedInstallationFile() fills it.
     */
    constructor(app: AppInstance) {
        this.kind = 26
        this.secondary = app
    }

    /**
     * Loads the installation record. Any read or JSON error, including a missing file, gives an
     * empty object, so every field takes its default: null strings, status ordinal 0 and zero
     * times.
     */
    fun readPersistedInstallation(): PersistedInstallationEntry {
        val output = ByteArrayOutputStream()
        val buffer = ByteArray(16384)
        // The file is read in 16 KB chunks into memory and then parsed whole as one JSON object.
        val jVarValJSONObjectHolder = try {
            val fileStream = FileInputStream(persistedInstallationFile())
            fileStream.use { fis ->
                while (true) {
                    val read = fis.read(buffer, 0, 16384)
                    if (read < 0) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                JSONObject(output.toString())
            }
        } catch (e: IOException) {
            JSONObject()
        } catch (e: JSONException) {
            JSONObject()
        }
        val optString = jVarValJSONObjectHolder.optString("Fid", null)
        val optInt = jVarValJSONObjectHolder.optInt("Status", 0)
        val optString2 = jVarValJSONObjectHolder.optString("AuthToken", null)
        val optString3 = jVarValJSONObjectHolder.optString("RefreshToken", null)
        val optLong = jVarValJSONObjectHolder.optLong("TokenCreationEpochInSecs", 0L)
        val optLong2 = jVarValJSONObjectHolder.optLong("ExpiresInSecs", 0L)
        val optString4 = jVarValJSONObjectHolder.optString("FisError", null)
        val m = EntryBuilder(6)
        m.tokenCreationEpochInSecs = 0L
        m.setRegistrationStatus(RegistrationStatus.ATTEMPT_MIGRATION)
        m.expiresInSecs = 0L
        m.firebaseInstallationId = optString
        // The stored status ordinal replaces the ATTEMPT_MIGRATION default set two lines above;
        // with no stored value optInt gives 0, the first enum constant.
        m.setRegistrationStatus(RegistrationStatus.values()[optInt])
        m.authToken = optString2
        m.refreshToken = optString3
        m.tokenCreationEpochInSecs = optLong
        m.expiresInSecs = optLong2
        m.fisError = optString4
        return m.build()
    }

    /**
     * Saves the record by writing JSON to a temp file in filesDir and then renaming it over the
     * installation file, so readers see either the old or the complete new content.
     */
    fun writeInstallationFile(a: PersistedInstallationEntry) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("Fid", a.firebaseInstallationId)
            jSONObject.put("Status", a.registrationStatus.ordinal)
            jSONObject.put("AuthToken", a.authToken)
            jSONObject.put("RefreshToken", a.refreshToken)
            jSONObject.put("TokenCreationEpochInSecs", a.tokenCreationEpochInSecs)
            jSONObject.put("ExpiresInSecs", a.expiresInSecs)
            jSONObject.put("FisError", a.fisError)
            val app = secondary as AppInstance
            app.checkNotDeleted()
            // checkNotDeleted() runs before the app's directory is used, the same as in
            // persistedInstallationFile().
            val file = File.createTempFile("PersistedInstallation", "tmp", app.context.filesDir)
            val stream = FileOutputStream(file)
            try {
                stream.use { it.write(jSONObject.toString().toByteArray(charset("UTF-8"))) }
            } catch (e: IOException) {
                file.delete()
                throw e
            }
            // A failed rename leaves the temp file in place, and the IOException it throws is
            // swallowed by the catch below.
            if (!file.renameTo(persistedInstallationFile())) {
                throw IOException("unable to rename the tmpfile to PersistedInstallation")
            }
        } catch (e: JSONException) {
            // Persisting is best effort; failures are ignored.
        } catch (e: IOException) {
        }
    }

    /**
     * Cache-file role: primary keeps the application context rather than the given one, and
     * secondary is the source path that writeToCache() uses as its file name.
     */
    constructor(r: Context, path: String?) : super() {
        kind = 8
        primary = r.applicationContext
        secondary = path
    }

    /**
     * Stream-parser role: the class in secondary is the target type for deserializeFromStream(); a
     * null class is rejected before it is stored.
     */
    constructor(c: Class<*>?) {
        kind = 7
        primary = ParserOptions()
        if (c == null) {
            throw IllegalArgumentException("clazz == null")
        }
        secondary = c
    }

    /**
     * Builds a role from a tag alone; value is ignored. Tags 10, 11, 13, 17, 18 and 24 get their
     * own state, and every other tag gets the operation-state role.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    constructor(tag: Int, value: Any?) {
        kind = tag
        when (tag) {
            10 -> {
                primary = LinkedEntry(null)
                secondary = HashMap<Any?, Any?>()
            }
            11 -> {
                // Digest-key role: an LRU cache of keys to hex strings, with a thread-safe pool of
                // up to 10 digest containers.
                primary = LruCache<Any?, Any?>(1000L)
                secondary = FactoryPools.threadSafe(10, DigestFactory(this, 1))
            }
            13 -> {
                primary = ArrayList<Any?>()
                secondary = HashMap<Any?, Any?>()
            }
            24 -> {
                primary = null
                secondary = null
                try {
                    // The platform key store has to be loaded, here with null parameters, before
                    // it can be used; its checked failures become IllegalStateException.
                    val keyStore = KeyStore.getInstance("AndroidKeyStore")
                    secondary = keyStore
                    keyStore.load(null)
                } catch (e: GeneralSecurityException) {
                    throw IllegalStateException(e)
                } catch (e: IOException) {
                    throw IllegalStateException(e)
                }
            }
            17 -> {
                // This kind keeps no state.
            }
            18 -> {
                primary = ""
                secondary = ArrayList<Any?>()
            }
            else -> {
                // Operation-state role: LiveData for observers and a future for one final result,
                // starting in IN_PROGRESS.
                primary = MutableLiveData<Any?>()
                secondary = SettableFuture<Any?>()
                postState(Operation.IN_PROGRESS)
            }
        }
    }

    /**
     * Node-set role for addNode(): primary collects lookahead nodes and secondary the others.
     */
    constructor() : super() {
        kind = 2
        primary = NodeSet()
        secondary = NodeSet()
    }

    constructor(size: Int, ignored: Int) : this(size)

    /**
     * Allocates a byte array of the given size and keeps it in secondary, with primary built over
     * the same array and size.
     */
    constructor(size: Int) {
        kind = 25
        val arr = kotlin.ByteArray(size)
        secondary = arr
        primary = com.google.crypto.tink.shaded.protobuf.m_2(arr, size)
    }

    /**
     * Note the order: the first argument goes to secondary and the second to primary, the reverse
     * of the (tag, value, other) constructor below.
     */
    constructor(value: Any?, other: Any?, tag: Int) : super() {
        this.kind = tag
        this.secondary = value
        this.primary = other
    }

    /**
     * Generic role: the first value goes to primary and the second to secondary, for roles such as
     * the media event forwarder, the typeface callback or the sizer.
     */
    constructor(tag: Int, value: Any?, other: Any?) {
        this.kind = tag
        this.primary = value
        this.secondary = other
    }

    /**
     * Size role: the width and height pair is kept only when neither is -1, so -1 in either marks
     * the size as unset and primary as null.
     */
    constructor(width: Int, height: Int, colorSpace: ColorSpace?) {
        kind = 16
        primary = if (width != -1 && height != -1) Pair(width, height) else null
        secondary = colorSpace
    }

    /**
     * Preference-store role used by insertEntity() and getLongValue(); the insertion adapter is
     * built from this holder and the same database.
     */
    constructor(database: WorkDatabase) {
        kind = 0
        primary = database
        secondary = RoomAdapter(this, database, 1)
    }

    /**
     * Caption role: one output slot per format, filled by configureCaptionTracks() at the same
     * index.
     */
    constructor(formats: List<*>) {
        kind = 21
        primary = formats
        secondary = arrayOfNulls<TrackOutput>(formats.size)
    }

    /**
     * Tool-type role: five slots indexed by MotionEvent tool type, all empty, with fallback
     * returned for unset slots.
     */
    constructor(fallback: Any?) {
        kind = 5
        // Arrays.asList gives a fixed-size list, so setSlot() can replace entries but the list
        // cannot grow.
        primary = Arrays.asList<Any?>(null, null, null, null, null)
        secondary = fallback
        for (i in 0 until 5) {
            (primary as MutableList<Any?>)[i] = null
        }
    }

    /**
     * Builds the shape-and-icon role from JSON: shapes is required and icon is optional.
     */
    @Throws(JsonException::class)
    constructor(json: JsonMap) {
        kind = 28
        // A missing shapes field throws before any state is set.
        val shapesValue = json.get("shapes") ?: throw JsonException("Missing required field: 'shapes'")
        // The field is read by its expected type, with a branch for every supported type.
        val shapesClass: KClass<*> = JsonList::class
        val shapesList: JsonList
        if (shapesClass == String::class) {
            val value = shapesValue.getString("")
                ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonList")
            shapesList = value as JsonList
        } else if (shapesClass == Boolean::class) {
            shapesList = shapesValue.getBoolean(false) as JsonList
        } else if (shapesClass == Long::class) {
            shapesList = shapesValue.getLong(0L) as JsonList
        } else if (shapesClass == Double::class) {
            shapesList = shapesValue.getDouble(0.0) as JsonList
        } else if (shapesClass == Integer::class) {
            shapesList = shapesValue.getInt(0) as JsonList
        } else if (shapesClass == JsonList::class) {
            // Since shapesClass is fixed to JsonList, only this branch can match; a null from
            // getList() ends construction with NullPointerException.
            shapesList = shapesValue.getList()
                ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonList")
        } else if (shapesClass == JsonMap::class) {
            val value = shapesValue.getMap()
                ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonList")
            shapesList = value as JsonList
        } else {
            if (shapesClass != JsonValue::class) {
                throw JsonException("Invalid type '" + JsonList::class.java.simpleName + "' for field 'shapes'")
            }
            shapesList = shapesValue as JsonList
        }
        // Each list element is read as a map and turned into a Shape, keeping list order.
        primary = shapesList.map { Shape.fromJson((it as JsonValue).optMap()) }
        // An absent icon leaves secondary null instead of throwing.
        val iconValue = json.get("icon")
        val iconMap: JsonMap?
        if (iconValue == null) {
            iconMap = null
        } else {
            val iconClass: KClass<*> = JsonMap::class
            if (iconClass == String::class) {
                val value = iconValue.getString("")
                    ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonMap")
                iconMap = value as JsonMap
            } else if (iconClass == Boolean::class) {
                iconMap = iconValue.getBoolean(false) as JsonMap
            } else if (iconClass == Long::class) {
                iconMap = iconValue.getLong(0L) as JsonMap
            } else if (iconClass == Double::class) {
                iconMap = iconValue.getDouble(0.0) as JsonMap
            } else if (iconClass == Integer::class) {
                iconMap = iconValue.getInt(0) as JsonMap
            } else if (iconClass == JsonList::class) {
                val value = iconValue.getList()
                    ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonMap")
                iconMap = value as JsonMap
            } else if (iconClass == JsonMap::class) {
                iconMap = iconValue.getMap()
                    ?: throw NullPointerException("null cannot be cast to non-null type com.urbanairship.json.JsonMap")
            } else {
                if (iconClass != JsonValue::class) {
                    throw JsonException("Invalid type '" + JsonMap::class.java.simpleName + "' for field 'icon'")
                }
                iconMap = iconValue as JsonMap
            }
        }
        secondary = if (iconMap != null) Icon.fromJson(iconMap) else null
    }

    /**
     * Appends a value for the key; a new key gets an entry at the tail of the linked list.
     */
    fun addValue(key: Poolable, value: Any?) {
        // The map finds a key's entry, and the circular list through the head sentinel in primary
        // keeps entries in use order, most recent just after head.
        val map = secondary as MutableMap<Any?, Any?>
        var e = map[key] as LinkedEntry?
        if (e == null) {
            // A new entry first links to itself and is then spliced in just before head, at the
            // tail, the least recently used end.
            e = LinkedEntry(key)
            e.next = e
            e.prev = e
            val head = primary as LinkedEntry
            e.prev = head.prev
            e.next = head
            head.prev = e
            e.prev.next = e
            map[key] = e
        } else {
            // The passed key is not stored because the map keeps the first key instance; the
            // duplicate is handed to offer().
            key.offer()
        }
        if (e.values == null) {
            e.values = ArrayList<Any?>()
        }
        // Values build up per key and are later taken from the end of this list.
        e.values.add(value)
    }

    /**
     * Gson calls this when it needs an instance, so it always fails with the message held in
     * primary.
     */
    override fun construct(): Any {
        throw JsonIOException(this.primary as String)
    }

    /**
     * Every media event callback here follows one path: map the ids with resolveWindowIndex(),
     * drop the event if that gives null, otherwise post a runnable to the playlist's event handler
     * so listeners run on that handler's thread.
     */
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: ContentSource?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: ErrorInfo?,
        iOException: IOException?,
        z: Boolean
    ) {
        // The mapped pair holds the playlist-level window index and the child period id that the
        // runnable passes on.
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            // The event handler comes from the playlist in secondary, and primary must be the
            // MediaSourceHolder that resolveWindowIndex() reads.
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = LoadErrorRunnable(this, it, loadEventInfo, mediaLoadData, iOException, z, 0)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: ContentSource?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: ErrorInfo?
    ) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = LoadEventRunnable(this, it, loadEventInfo, mediaLoadData, 0)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: ContentSource?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: ErrorInfo?
    ) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = LoadEventRunnable(this, it, loadEventInfo, mediaLoadData, 1)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onLoadAborted(
        windowIndex: Int,
        mediaPeriodId: ContentSource?,
        loadEventInfo: LoadEventInfo?,
        mediaLoadData: ErrorInfo?
    ) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = LoadEventRunnable(this, it, loadEventInfo, mediaLoadData, 2)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    /**
     * Maps a child window index and period id to the ones of the playlist; null when the
     * period is not one of the holder's active periods.
     */
    fun resolveWindowIndex(windowIndex: Int, mediaPeriodId: ContentSource?): Pair<Int, ContentSource?>? {
        // A null period id stays null and is still forwarded with the shifted window index; only a
        // non-null id that matches no active period drops the event.
        var childMediaPeriodId: ContentSource? = null
        if (mediaPeriodId != null) {
            val holder = primary as MediaSourceHolder
            var i = 0
            while (true) {
                if (i < holder.activeMediaPeriodIds.size) {
                    // Matching is by window sequence number alone; the first active period with
                    // the same number wins.
                    if ((holder.activeMediaPeriodIds[i] as ContentSource).windowSequenceNumber != mediaPeriodId.windowSequenceNumber) {
                        i++
                        continue
                    }
                    val uid = holder.uid
                    // The period uid is paired with the holder's uid, so ids from different child
                    // sources stay distinct.
                    childMediaPeriodId = mediaPeriodId.copyWithPeriodUid(Pair.create(uid, mediaPeriodId.periodUid))
                } else {
                    childMediaPeriodId = null
                }
                if (childMediaPeriodId == null) {
                    return null
                }
                break
            }
        }
        // Window indices are shifted by the holder's first index; with firstWindowIndexInChild 3,
        // child window 1 becomes 4.
        return Pair.create(windowIndex + (primary as MediaSourceHolder).firstWindowIndexInChild, childMediaPeriodId)
    }

    /**
     * Raising the mark limit to the full buffer size under the stream's lock lets a later reset
     * reach any byte already buffered.
     */
    override fun markCompleted() {
        val stream: BufferedStream = primary as BufferedStream
        synchronized(stream) {
            stream.markLimit = stream.buffer.size
        }
    }

    /**
     * Rethrows an exception the wrapped stream caught during decoding; when there is none, the
     * call does nothing.
     */
    override fun deliverResult(bitmap: Bitmap?, pool: BitmapPool?) {
        val exception = (secondary as ExceptionCatchingStream).exception
        if (exception != null) {
            if (bitmap != null) {
                // The decoded bitmap goes back to the pool before the throw, so the caller never
                // gets a bitmap from a failed decode.
                pool!!.put(bitmap)
            }
            throw exception
        }
    }

    /**
     * Gives a child autofill id for a virtual view inside the view in secondary, using the capture
     * session in primary.
     */
    fun createAutofillId(virtualId: Long): AutofillId? {
        // Content capture exists only from API 29, so older devices always get null.
        if (Build.VERSION.SDK_INT >= 29) {
            val session = primary as ContentCaptureSession
            val autofillIdCompat: x0_2 = ViewHelper.getAutofillId(secondary as View)
            Objects.requireNonNull(autofillIdCompat)
            return ContentCaptureHelper.newAutofillId(session, autofillIdCompat.c as AutofillId, virtualId)
        }
        return null
    }

    /**
     * Copies the stream into the app cache under a temporary name built from the path in secondary
     * and returns that file.
     */
    @Throws(IOException::class)
    fun writeToCache(input: InputStream, extension: FileExtension): File {
        // isTemp is true, so the name carries ".temp" before the extension and findCachedFile()
        // never returns this file as it is.
        val name = buildCacheFileName(this.secondary as String, extension, true)
        val file = File((primary as Context).cacheDir, name)
        // The output is closed in its own finally and the input in the outer one, so both close
        // even when reading or writing fails; the caller gives up ownership of input.
        try {
            val output: OutputStream = FileOutputStream(file)
            try {
                val buffer = ByteArray(1024)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            // The input is closed here even on success, so callers must not reuse it.
            input.close()
        }
        return file
    }

    /**
     * Posts a DRM event with variant 0 when the period maps to an active one.
     */
    override fun onReadingStarted(windowIndex: Int, mediaPeriodId: ContentSource?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = DrmEventRunnable(this, it, 0)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: ContentSource?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = DrmEventRunnable(this, it, 1)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onUpstreamDiscarded(windowIndex: Int, mediaPeriodId: ContentSource?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = DrmEventRunnable(this, it, 3)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onUpstreamSwitched(windowIndex: Int, mediaPeriodId: ContentSource?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = DrmEventRunnable(this, it, 2)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    /**
     * Posts the media load data with variant 1, through the same mapping as the other callbacks.
     */
    override fun onUpstreamRemoved(windowIndex: Int, mediaPeriodId: ContentSource?, mediaLoadData: ErrorInfo?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = MediaLoadDataRunnable(this, it, mediaLoadData, 1)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    /**
     * The DRM session exception is posted with variant 7; an unmapped period drops it.
     */
    override fun onDrmSessionError(windowIndex: Int, mediaPeriodId: ContentSource?, exc: Exception?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = ErrorRunnable(this, it, exc, 7)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    override fun onLoadCancelled(windowIndex: Int, mediaPeriodId: ContentSource?, mediaLoadData: ErrorInfo?) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = MediaLoadDataRunnable(this, it, mediaLoadData, 0)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    /**
     * Publishes an operation state. LiveData gets every state, posted to the main thread, while
     * the future is completed only by success or failure, so IN_PROGRESS never completes it.
     */
    fun postState(state: OperationState?) {
        (primary as MutableLiveData<Any?>).postValue(state)
        // A success sets the future to the state itself; a failure sets it to the state's
        // throwable.
        if (state is OperationSuccess) {
            (secondary as SettableFuture<Any?>).set(state)
        } else if (state is OperationFailure) {
            (secondary as SettableFuture<Any?>).setException(state.throwable)
        }
    }

    /**
     * Lists distinct resource classes that some registered decoder can make from dataClass and
     * that fit resourceClass, in bucket order and then registration order.
     */
    @Synchronized
    fun findMatchingPairs(dataClass: Class<*>, resourceClass: Class<*>): ArrayList<Class<*>> {
        val list = ArrayList<Class<*>>()
        for (str in primary as List<String>) {
            val entries = (secondary as Map<*, *>)[str] as List<*>? ?: continue
            for (entry in entries as List<DecoderEntry>) {
                // An entry fits when it accepts dataClass or a supertype of it and its resource
                // class is resourceClass or a subtype; the contains() check drops duplicates
                // across buckets.
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass) && !list.contains(entry.resourceClass)) {
                    list.add(entry.resourceClass)
                }
            }
        }
        return list
    }

    /**
     * Returns the mutable decoder list for a bucket, creating it and noting the bucket's name in
     * order on first use; it shares this holder's lock with findMatchingPairs().
     */
    @Synchronized
    fun getOrCreateList(key: String): MutableList<Any?> {
        val list = primary as MutableList<Any?>
        // The name list keeps first-use order, and that order is the search order used by
        // findMatchingPairs().
        if (!list.contains(key)) {
            list.add(key)
        }
        val map = secondary as MutableMap<Any?, Any?>
        var list2 = map.get(key) as MutableList<Any?>?
        if (list2 == null) {
            list2 = ArrayList<Any?>()
            map.put(key, list2)
        }
        return list2
    }

    /**
     * Creates one caption track per configured format, in list order, and keeps each output in
     * secondary at the same index.
     */
    fun configureCaptionTracks(output: ExtractorOutput, idGenerator: TrackIdGenerator) {
        var i2 = 0
        while (i2 < (secondary as Array<TrackOutput?>).size) {
            idGenerator.generateNewId()
            idGenerator.checkInitialized()
            // A fresh id comes from the generator for each format, so the tracks never share an
            // id.
            val trackOutput = output.track(idGenerator.trackId, 3)
            val channelFormat = (primary as List<*>).get(i2) as Format
            val mimeType = channelFormat.sampleMimeType
            // Only the two closed-caption mime types are accepted; any other fails the check and
            // stops the loop.
            Assertions.checkArgument(
                "application/cea-608" == mimeType || "application/cea-708" == mimeType,
                "Invalid closed caption mime type provided: " + mimeType
            )
            var formatId = channelFormat.id
            // A format without an id takes the generator's format id.
            if (formatId == null) {
                formatId = idGenerator.formatId()
            }
            val builder = FormatBuilder()
            builder.id = formatId
            builder.sampleMimeType = mimeType
            builder.selectionFlags = channelFormat.selectionFlags
            builder.language = channelFormat.language
            builder.accessibilityChannel = channelFormat.accessibilityChannel
            builder.initializationData = channelFormat.initializationData
            trackOutput.format(Format(builder))
            (secondary as Array<TrackOutput?>).set(i2, trackOutput)
            i2++
        }
    }

    /**
     * Moves the key's entry to the head of the linked list and takes its last value, if any.
     */
    fun takeValueFor(key: Poolable): Any? {
        // Looks up or creates the entry, moves it just after head as most recently used, and takes
        // its last value, or null if it has none.
        val map = secondary as MutableMap<Any?, Any?>
        var e = map.get(key) as LinkedEntry?
        if (e == null) {
            e = LinkedEntry(key)
            map.put(key, e)
        } else {
            key.offer()
        }

        // Unlink first, then relink after head. A new entry links to itself, so unlinking it
        // changes nothing.
        val prev = e.prev
        prev.next = e.next
        e.next.prev = prev
        val head = primary as LinkedEntry
        e.prev = head
        e.next = head.next
        e.next.prev = e
        e.prev.next = e

        // Values come off the end, so the value added last is taken first.
        val list = e.values
        var i = if (list != null)
            list.size
        else
            0
        val result: Any?
        if (i > 0) {
            // With three values stored, i goes from 3 to 2 and index 2, the newest, is removed.
            i--
            result = e.values.removeAt(i)
        } else {
            result = null
        }
        return result
    }

    /**
     * Gives the hex digest string for a key, reusing the cached value when there is one and making
     * it with a pooled digest otherwise.
     */
    fun computeDiskCacheKey(key: CacheKey): String? {
        var diskCacheKey: String? = null
        // The LRU cache is locked only for the lookup, so the digest work runs without holding it.
        synchronized(primary as LruCache<Any?, Any?>) {
            diskCacheKey = (primary as LruCache<Any?, Any?>).get(key) as String?
        }
        if (diskCacheKey == null) {
            // A pooled container avoids making a new digest on each call; it goes back to the pool
            // in the finally below.
            val pooled = (secondary as SyncPool<Any?>).acquire()
            CompatUtils.checkNotNull(pooled)
            val container = pooled as DigestContainer
            try {
                key.updateDiskCacheKey(container.messageDigest)
                val bytes = container.messageDigest.digest()
                val chars = Util.shaChars
                synchronized(chars) {
                    for (i in bytes.indices) {
                        val value = bytes[i]
                        val index = i * 2
                        val hex = Util.hexChars
                        // Each byte becomes two hex digits, high nibble first; byte 0xA7 picks
                        // hex[10] and then hex[7].
                        chars[index] = hex[(value.toInt() and 0xff) ushr 4]
                        chars[index + 1] = hex[value.toInt() and 0xf]
                    }
                    diskCacheKey = String(chars)
                }
            } finally {
                (secondary as SyncPool<Any?>).release(container)
            }
        }
        // The result is stored and returned under the cache lock; the shared char buffer must be
        // twice the digest length.
        synchronized(primary as LruCache<Any?, Any?>) {
            (primary as LruCache<Any?, Any?>).put(key, diskCacheKey)
            return diskCacheKey
        }
    }

    /**
     * Fills one tool-type slot once: slot must be 0 to 4, and a slot already set fails the state
     * check.
     */
    fun setSlot(slot: Int, value: Any?) {
        Checks.checkArgument(slot >= 0 && slot <= 4)
        // Slots are write-once; setting one a second time throws.
        Checks.checkState(null, (primary as List<*>)[slot] == null)
        (primary as MutableList<Any?>)[slot] = value
    }

    /**
     * Inserts the preference inside a transaction; endTransaction() in finally rolls back unless
     * setTransactionSuccessful() was reached.
     */
    fun insertEntity(dVar: Preference) {
        (primary as RoomDatabase).assertNotSuspendingTransaction()
        (primary as RoomDatabase).beginTransaction()
        // If the insert throws, the success mark is skipped, so the transaction rolls back.
        try {
            (secondary as EntityInsertionAdapter<Preference>).insert(dVar)
            (primary as RoomDatabase).setTransactionSuccessful()
        } finally {
            (primary as RoomDatabase).endTransaction()
        }
    }

    /**
     * Finds a finished cache file for the URL, trying JSON before ZIP, and returns null when
     * neither exists.
     */
    fun findCachedFile(sourceUrl: String): File? {
        val file = File((primary as Context).cacheDir, buildCacheFileName(sourceUrl, FileExtension.JSON, false))

        // Non-temp names are used here, so files still marked ".temp" by writeToCache() are not
        // found.
        if (file.exists()) {
            return file
        } else {
            val file2 = File((primary as Context).cacheDir, buildCacheFileName(sourceUrl, FileExtension.ZIP, false))
            if (file2.exists()) {
                return file2
            }
        }
        return null
    }

    /**
     * Posts the int value with variant 2 once the period ids are mapped.
     */
    override fun onBitrateChanged(windowIndex: Int, mediaPeriodId: ContentSource?, value: Int) {
        val windowIndexAndMediaPeriodId: Pair<Int, ContentSource?>? = resolveWindowIndex(windowIndex, mediaPeriodId)
        windowIndexAndMediaPeriodId?.let {
            val dispatcher: HandlerWrapper = (secondary as MediaSourceList).eventHandler
            val runnable = IntEventRunnable(this, it, value, 2)
            (dispatcher as SystemHandlerWrapper).post(runnable)
        }
    }

    /**
     * Takes a value from the least recently used key; keys left without values are dropped.
     */
    fun pollEvictable(): Any? {
        // Starts at the tail, the least recently used entry, and walks toward head until it finds
        // a value.
        var eVar = (primary as LinkedEntry).prev
        while (true) {
            val equals = eVar == (primary as LinkedEntry)
            var o1: Any? = null
            if (equals) {
                return null
            }
            val list = eVar.values
            var i = if (list != null)
                list.size
            else
                0
            // As with takeValueFor(), the last stored value of the entry is the one taken.
            if (i > 0) {
                i--
                o1 = eVar.values.removeAt(i)
            }
            if (o1 != null)
                return o1
            // An entry with no values is unlinked and removed from the map, and its key is handed
            // to offer().
            val eVar2 = eVar.prev
            eVar2.next = eVar.next
            eVar.next.prev = eVar2
            val map = secondary as MutableMap<Any?, Any?>
            val key = eVar.key
            map.remove(key)
            (key as Poolable).offer()
            // The removed entry still points to its former predecessor, so the walk goes on from
            // there.
            eVar = eVar.prev
        }
    }

    /**
     * Reads the whole stream into memory, parses the bytes, and builds a value of the class held
     * in secondary.
     */
    @Throws(IOException::class, ParseException::class)
    override fun deserializeFromStream(input: InputStream): Any? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        val bArr = ByteArray(1024)
        // The stream is read in 1 KB chunks until read() returns -1; the stream is not closed
        // here.
        while (true) {
            val read = input.read(bArr)
            if (read == -1) {
                break
            }
            byteArrayOutputStream.write(bArr, 0, read)
        }
        val byteArray = byteArrayOutputStream.toByteArray()
        val type = secondary as Class<*>
        if (byteArray == null) {
            throw ParseException("Source byte array is null")
        }
        val parsed: ParsedValue
        // Any exception while parsing is rethrown as ParseException.
        try {
            parsed = Checks.parseBytes(byteArray) as ParsedValue
        } catch (e: Exception) {
            throw ParseException("Source byte array parsing exception")
        }
        return android.support.v4.media.session.m_2(parsed).J(type, ParseState(null as Any?))
    }

    /**
     * A lookahead node is added to primary; any other node cancels a matching node in primary, or,
     * if there is none, is added to secondary.
     */
    fun addNode(node: androidx.compose.ui.node.a_2, lookahead: Boolean) {
        if (lookahead) {
            (primary as NodeSet).add(node)
        } else if (!(primary as NodeSet).remove(node)) {
            (secondary as NodeSet).add(node)
        }
    }

    /**
     * Sizes an entry by its unwrapped content, using the sizer held in primary.
     */
    override fun sizeOf(value: Any?): Int {
        val entry = value as SizedEntry
        return (primary as Sizer).sizeOf(entry.content.unwrap())
    }

    /**
     * Returns the value stored for the tool type of the first pointer, or the fallback.
     */
    fun valueForToolType(event: MotionEvent): Any? {
        // The tool type of pointer 0 indexes the slots: 0 unknown, 1 finger, 2 stylus, 3 mouse, 4
        // eraser; an empty slot gives the fallback.
        val value = (primary as List<*>)[event.getToolType(0)]
        return value ?: secondary
    }

    /**
     * Reads a preference's long value, returning null when there is no row or the column is NULL.
     */
    fun getLongValue(key: String): Long? {
        val query = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        query.bindString(1, key)
        (primary as RoomDatabase).assertNotSuspendingTransaction()
        val database = primary as RoomDatabase
        // A null fallback, so a missing key and a NULL value both read as null.
        val result: Long? = null
        val cursor: Cursor = DBUtil.query(database, query, false, null)
        try {
            // The cursor and the pooled query are released in finally, even when reading fails.
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else result
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Only the grouped-map role prints its contents, as {key:count} for each entry from most to
     * least recently used; other roles use the default.
     */
    override fun toString(): String {
        when (kind) {
            10 -> {
                val builder = StringBuilder("GroupedLinkedMap( ")
                var current = (primary as LinkedEntry).next
                var hadEntries = false
                while (current != (primary as LinkedEntry)) {
                    builder.append('{')
                    builder.append(current.key)
                    builder.append(':')
                    val values = current.values
                    builder.append(if (values != null) values.size else 0)
                    builder.append("}, ")
                    current = current.next
                    hadEntries = true
                }
                // Drops the last ", " so two entries print as "( {a:2}, {b:0} )".
                if (hadEntries) {
                    builder.delete(builder.length - 2, builder.length)
                }
                return builder.append(" )").toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Passes a font result to the callback on the handler in secondary: code 0 passes the
     * typeface, and any other code passes the code as a failure.
     */
    fun deliverTypefaceResult(result: TypefaceResult) {
        val resultCode = result.resultCode
        // A result code of 0 means success; every other value goes to the failure path.
        if (resultCode == 0) {
            val callback = primary as FontCallback
            (secondary as Handler).post(TypefaceRunnable(this, callback, result.typeface, 0))
        } else {
            val callback = primary as FontCallback
            (secondary as Handler).post(TaggedRunnable(this, callback, resultCode, 5))
        }
    }

    /**
     * Shared naming for writeToCache() and findCachedFile(), so both build the same name for one
     * URL.
     */
    companion object {
        @JvmStatic
        fun buildCacheFileName(sourceUrl: String, extension: FileExtension, isTemp: Boolean): String {
            // All non-word characters are removed, so "a/b-c" becomes "abc" after the fixed
            // prefix.
            val builder = StringBuilder("lottie_cache_").append(sourceUrl.replace("\\W+".toRegex(), ""))
            val fileExt = extension.extension
            // Temp names put ".temp" right before the extension, so a temp file and the final file
            // differ only by that part.
            return builder.append(if (isTemp) ".temp" + fileExt else fileExt).toString()
        }
    }
}
