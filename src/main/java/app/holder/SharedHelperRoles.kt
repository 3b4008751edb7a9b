// Left out of the build: every role of app.holder.SharedHelper but kind 15 (the daily lessons'
// subject chips), as the first commit has them (imports and class header included): Room
// statements, favourites, schedule migration, track formats, response cache, properties, view-model
// stores and the rest. They need classes that exist nowhere (chips, client, automation, format,
// androidx.lifecycle.c2_2...). To bring a role in, move its members back into SharedHelper.kt and
// mend them there.

package app.holder

import activity.ActivityType
import android.content.Context
import android.content.res.AssetManager
import android.database.Cursor
import android.graphics.Color
import android.os.Build
import android.os.RemoteException
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.j_2
import android.support.v4.media.session.q_2
import android.util.Log
import android.widget.AutoCompleteTextView
import androidx.lifecycle.c2_2
import androidx.lifecycle.e2_2
import androidx.lifecycle.g2_2
import androidx.lifecycle.i2_2
import androidx.lifecycle.j2_2
import androidx.lifecycle.k2_2
import androidx.lifecycle.z_2
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import automation.ScheduleMigrationHandler
import automation.ScheduleStore
import automation.StoredSchedule
import automation.StoredTrigger
import cache.CachedResponse
import checks.StateChecks
import chips.ChipSelectionHandler
import client.ActivityClient
import client.AudienceParser
import com.google.android.material.chip.ChipGroup
import com.google.gson.internal.ObjectConstructor
import com.urbanairship.UALog
import creation.EmptyExtras
import creation.Extras
import creation.MutableExtras
import errors.Errors
import extractor.PayloadReader
import factories.FactoryDefaults
import favourites.Favourite
import format.TrackFormat
import format.TrackFormatBuilder
import handlers.EventResultHandler
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.AccessibleObject
import java.util.Collections
import java.util.Properties
import java.util.regex.Pattern
import json.InvalidJsonException
import json.JsonFields
import json.JsonNode
import obnovo.AllSubjects
import lessons.DailyLessonsFilter
import lessons.SingleSubject
import links.LinkInfo
import listeners.ResultListener
import media.PayloadBytes
import media.TimeBase
import output.SampleSink
import output.SinkProvider
import pairs.ValuePair
import session.SessionHolder
import solver.Row
import solver.Variable
import store.PairedResult
import track.TrackIds
import uk.co.quarator.solmevan.R
import uk.co.quarator.iDAuth.v5.simplestore.KeyValuePersister
import uk.co.quarator.uas.serverModels.UASActivityEvent
import validation.Requirements
import viewmodels.OwnerExtras

/**
 * Holds the state of several small helpers; [kind] tells which role an instance plays
 * and how [primary], [secondary] and [tertiary] are to be read.
 */
class SharedHelper : PayloadReader, ObjectConstructor<Any?>, ScheduleMigrationHandler {

    /**
     * Picks which role the instance plays; every member below reads primary, secondary and
     * tertiary only as that role's constructor filled them, so calling a member written for
     * another kind fails on its cast.
     */
    @JvmField
    var kind = 0

    /**
     * For example: kind 9 keeps the current TrackFormat here, kind 12 the ids already scheduled,
     * kind 14 the property names, kind 4 the view-model store and kind 17 the Context.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Read as the time base (kind 9), the ids given out so far (kind 12), the property map (kind
     * 14), the factory (kind 4), the persister (kind 17) or the activity type (kind 18).
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Read as the sample sink (kind 9), the schedule store (kind 12), the Context (kind 14), the
     * default extras (kind 4), the activity client (kind 18) or the paired result (kind 6).
     */
    @JvmField
    var tertiary: Any? = null

    /**
     * Sets only the kind and leaves all three slots null; the kind 13 and kind 7 constructors
     * delegate here.
     */
    constructor(kind: Int, unused: Int) {
        this.kind = kind
    }

    override fun construct(): Any? {
        Errors.raise(primary)
        throw NullPointerException()
    }

    /**
     * The parameter order differs from the field order; fromProperties passes the Context first,
     * so for kind 14 the Context lands in tertiary, the names in primary and the map in secondary.
     */
    constructor(
            tertiary: Any?,
            primary: Any?,
            secondary: Any?,
            kind: Int
    ) {
        this.kind = kind
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Must run before advanceTime, which casts both the time base and the sink this stores; the
     * sink is opened with track type 5 and at once given the format built from the MIME type.
     */
    override fun start(timeBase: TimeBase, sinks: SinkProvider, trackIds: TrackIds) {
        secondary = timeBase
        trackIds.generateNewId()
        trackIds.checkGenerated()
        val sink: SampleSink = sinks.openTrack(trackIds.trackId, 5)
        tertiary = sink
        sink.setFormat(primary as TrackFormat)
    }

    /**
     * Sends one event for the favourite to the "favourites" path with an empty extra map; variant
     * 0 of EventResultHandler receives the outcome together with the listener and the favourite.
     */
    fun sendFavouriteEvent(favourite: Favourite, listener: ResultListener) {
        val favouritesEvent: UASActivityEvent = UASActivityEvent(
                favourite,
                secondary as ActivityType,
        )

        val map: HashMap<String, String> = HashMap<String, String>()
        (tertiary as ActivityClient).sendEvent(favouritesEvent, "favourites", EventResultHandler(this, listener, favourite, 0), map)
    }

    /**
     * Writes the whole remaining payload as one sample; nothing is written, and the payload is
     * left unread, when either the start time or the offset is still unset.
     */
    override fun advanceTime(data: PayloadBytes) {
        StateChecks.checkNotNull(secondary as TimeBase?)
        val timeBase = secondary as TimeBase

        // With a last sample at 1000 and an offset of 500 the sample starts at 1500; with no last
        // sample the time base's first sample time is used.
        val startTimeUs: Long = synchronized(timeBase) {
            val lastSampleUs = timeBase.lastSampleUs
            if (lastSampleUs != TIME_UNSET) {
                lastSampleUs + timeBase.offsetUs
            } else {
                timeBase.firstSampleUs()
            }
        }
        val offsetUs: Long = synchronized(timeBase) {
            timeBase.offsetUs
        }

        if (startTimeUs != TIME_UNSET && offsetUs != TIME_UNSET) {
            val format = primary as TrackFormat
            // The format is rebuilt and pushed to the sink only when the offset has changed, so
            // repeated samples with the same offset do not resend it.
            if (offsetUs != format.subsampleOffsetUs) {
                val builder: TrackFormatBuilder = format.buildUpon()
                builder.subsampleOffsetUs = offsetUs
                val updated = TrackFormat(builder)
                primary = updated
                (tertiary as SampleSink).setFormat(updated)
            }
            val size: Int = data.bytesLeft()
            (tertiary as SampleSink).writeBytes(size, data)
            (tertiary as SampleSink).commitSample(startTimeUs, 1, size, 0, null)
        }
    }

    /**
     * The migration runs in a fixed order: the type is set, the source is marked, a unique id is
     * chosen, the triggers are moved to it, the id is cached and the audience is parsed, and only
     * then is the schedule stored.
     */
    override fun saveMigratedSchedule(schedule: StoredSchedule, triggers: ArrayList<*>) {
        schedule.type = "in_app_message"

        // Ids already in the existing set get the "remote-data" source here, before the check
        // below, so only schedules not yet known can take the counter path.
        if ((primary as Set<*>).contains(schedule.scheduleId)) {
            val newMetadata = JsonFields.newBuilder()
            newMetadata.putAll(schedule.data.optMap())
            newMetadata.put("source", "remote-data")
            schedule.data = JsonNode.wrap(newMetadata.build())
        }

        // The message id is preferred; when the data has none, the current schedule id is kept.
        var newId: String = schedule.data.optMap()
            .opt("message_id")
            .optString(schedule.scheduleId)

        if ("app-defined" == schedule.data.optMap().opt("source").optString("")) {
            // No message id, transform id to schedule Id
            val metadataUpdate = JsonFields.newBuilder()
            metadataUpdate.putAll(schedule.metadata)
            metadataUpdate.put("com.urbanairship.original_schedule_id", schedule.scheduleId)
            metadataUpdate.put("com.urbanairship.original_message_id", newId)
            schedule.metadata = metadataUpdate.build()

            // Append a counter until the id is not taken yet
            var candidate = newId
            var i = 0
            // For example, if "abc" and "abc#1" were given out earlier in this migration, "abc#2"
            // is used; only ids from the secondary set count, not those in primary.
            while ((secondary as Set<*>).contains(candidate)) {
                i += 1
                candidate = "$newId#$i"
            }
            newId = candidate
        }

        schedule.scheduleId = newId

        for (trigger in triggers) {
            (trigger as StoredTrigger).scheduleId = newId
        }

        // Update cache
        (secondary as MutableSet<String>).add(newId)
        // A schedule whose audience JSON does not parse is logged and skipped without being
        // stored, but its id stays in the used set.
        val audienceJson = schedule.data.optMap().find("audience")
        if (audienceJson != null) {
            try {
                schedule.audience = AudienceParser.parse(audienceJson)
            } catch (e: InvalidJsonException) {
                UALog.e(e, "Unable to schedule due to audience JSON")
                return
            }
        }

        // Update schedule
        UALog.v("Saving migrated message schedule: %s triggers: %s", schedule, triggers)
        (tertiary as ScheduleStore).insertMigrated(schedule, triggers)
    }

    /**
     * Sends one event per favourite in a single call to "batch/favourites"; an empty list sends an
     * empty batch, and variant 1 of EventResultHandler gets the whole list back.
     */
    fun sendBatchEvents(
            favouritesList: ArrayList<Favourite>,
            listener: ResultListener,
    ) {
        var list: ArrayList<UASActivityEvent> = ArrayList<UASActivityEvent>()
        for (favourite in favouritesList) {
            list.add(
                    UASActivityEvent(
                            favourite,
                            secondary as ActivityType
                    )
            )
        }

        (tertiary as ActivityClient).sendEvents(
                list,
                "batch/favourites",
                HashMap(),
                EventResultHandler(this, listener, favouritesList, 1),
        )
    }

    /**
     * Used when primary, secondary and tertiary hold the URL, type and description strings; each
     * must be non-empty before LinkInfo is built from this helper.
     */
    fun validateAndBuild(): LinkInfo {
        Requirements.check("Missing URL", (!TextChecks.isEmpty(primary as String?)))
        Requirements.check("Missing type", (!TextChecks.isEmpty(secondary as String?)))
        Requirements.check("Missing description", (!TextChecks.isEmpty(tertiary as String?)))

        return LinkInfo(this)
    }

    /**
     * Nothing is stored when the response has no Cache-Control header; only its first value is
     * kept, under the same "Cache_" key that readCachedResponse reads.
     */
    fun cacheResponse(version: String, headers: Map<String, List<String?>>, requestTime: Long, response: String) {
        val cache: String? = headers["Cache-Control"]?.get(0)
        if (cache != null) {
            val mapCache = mapOf(
                    "Cache-Control" to cache,
                    "Response" to response,
                    "RequestTime" to requestTime
            )
            (secondary as KeyValuePersister).write(mapCache, "Cache_$version")
        }
    }

    /**
     * Returns null when the entry or any of its three values is missing or has the wrong type.
     */
    fun readCachedResponse(cacheKey: String): CachedResponse? {
        val simpleStore: KeyValuePersister = secondary as KeyValuePersister
        val map: Map<*, *> = simpleStore.read("Cache_$cacheKey") as Map<*, *>? ?: return null

        val cacheControl: String = map["Cache-Control"] as? String ?: return null
        // Only the digits are kept, so "max-age=300" gives 300; a header with no digits gives ""
        // and null is returned.
        val cacheControlDigits: String = cacheControl.filter { it.isDigit() }
        val cacheControlMax = cacheControlDigits.toIntOrNull() ?: return null
        // The request time is also left in tertiary, and the result's request time is read back
        // from there.
        tertiary = map["RequestTime"] as? Long ?: return null
        val response: String = map["Response"] as? String ?: return null

        val cached = CachedResponse()
        cached.response = response
        cached.requestTime = tertiary as Long
        cached.maxAge = cacheControlMax
        return cached
    }

    /**
     * A null filter matches neither branch and throws; the "all" chip's label comes from
     * resources, while a single subject shows its own name.
     */
    fun filterLabel(filter: DailyLessonsFilter?): String = when (filter) {
        is AllSubjects -> (primary as Context).getString(R.string.daily_lessons_filter_all_chip)
        is SingleSubject -> filter.subject
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Every typed getter goes through this lookup in the map that fromProperties built, in which
     * blank values were already dropped.
     */
    fun getRaw(key: String): String? = (secondary as Map<String, String?>)[key]

    fun getStringOrDefault(key: String, defaultValue: String): String = getRaw(key) ?: defaultValue

    /**
     * Falls back to the default only when the key is absent or empty; a value that is present but
     * not numeric makes parseInt throw NumberFormatException.
     */
    fun getInt(key: String, defaultValue: Int): Int {
        val intVal = getRaw(key)
        return if (TextChecks.isEmpty(intVal)) {
            defaultValue
        } else Integer.parseInt(intVal)
    }

    /**
     * parseBoolean never throws, so any text other than "true" in any case reads as false.
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        val boolVal = getRaw(key)
        return if (TextChecks.isEmpty(boolVal)) {
            defaultValue
        } else java.lang.Boolean.parseBoolean(boolVal)
    }

    /**
     * Color.parseColor throws IllegalArgumentException for text it cannot read, such as a
     * misspelled colour name.
     */
    fun getColor(defaultValue: Int, key: String): Int {
        val color = getRaw(key)
        return if (TextChecks.isEmpty(color)) {
            defaultValue
        } else Color.parseColor(color)
    }

    /**
     * Splits on runs of commas and spaces, so "a, b c" gives three items; a value starting with a
     * separator gives an empty first item.
     */
    fun getStringArray(key: String): Array<String> {
        val value = (secondary as Map<String, String?>)[key] ?: return arrayOf()
        return Pattern.compile("[, ]+").split(value)
    }

    /**
     * primary is the list of non-blank property names in the order stringPropertyNames returned
     * them, and count gives its size.
     */
    fun getItem(position: Int): String = (primary as List<String>)[position]

    fun count() = ((primary) as (List<String>)).size

    /**
     * The value stored under the key is used as a drawable name in this app's package; resources
     * report 0 when no drawable has that name.
     */
    fun getDrawableId(iconUrlKey: String): Int = (tertiary as Context).resources.getIdentifier(getRaw(iconUrlKey), "drawable", (tertiary as Context).packageName)

    fun getLong(key: String, defaultValue: Long): Long {
        val longVal = getRaw(key)
        return if (TextChecks.isEmpty(longVal)) {
            defaultValue
        } else java.lang.Long.parseLong(longVal)
    }

    /**
     * Returns the model already stored under the key when it has the requested class; otherwise a
     * new one replaces it and the old one's onCleared runs.
     */
    fun getOrCreateViewModelByKey(modelClass: Class<out c2_2>, key: String): c2_2 {
        val store = primary as j2_2
        val existing: c2_2? = store.a[key] as c2_2?
        if (modelClass.isInstance(existing)) {
            val requeryFactory = secondary as? i2_2
            if (requeryFactory != null) {
                requeryFactory.c(existing!!)
            }
            return existing!!
        }
        // The default extras are copied and the key is added to the copy, so the extras shared by
        // every call stay unchanged.
        val options = MutableExtras(tertiary as Extras)
        options.set(e2_2.b, key)
        // AbstractMethodError is thrown when the factory's class gives no body for the
        // two-argument call, so the one-argument call is used as a fallback.
        val viewModel: c2_2 = try {
            (secondary as g2_2).b(modelClass, options)
        } catch (e: AbstractMethodError) {
            (secondary as g2_2).a(modelClass)
        }
        (store.a.put(key, viewModel) as c2_2?)?.onCleared()
        return viewModel
    }

    fun getOrCreateViewModel(modelClass: Class<out c2_2>): c2_2 {
        val canonicalName = modelClass.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // For example, a model class com.example.MainModel is stored under
        // "androidx.lifecycle.ViewModelProvider.DefaultKey:com.example.MainModel".
        return getOrCreateViewModelByKey(modelClass, DEFAULT_KEY + ":" + canonicalName)
    }

    /**
     * Overwrites both halves of the shared pair on every call, so the pair holds only the latest
     * key and value, and returns the result given to the kind 6 constructor.
     */
    fun swapValues(key: Any?, value: Any?): Any? {
        (primary as ValuePair).first = key
        (primary as ValuePair).second = value
        return tertiary
    }

    /**
     * A null id is bound as SQL NULL, and since a comparison with NULL is never true it returns no
     * tags.
     */
    fun getTagsForWorkSpec(id: String?): ArrayList<String?> {
        val macro: RoomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1
        )
        if (id == null) {
            macro.bindNull(1)
        } else {
            macro.bindString(1, id)
        }
        (primary as RoomDatabase).assertNotSuspendingTransaction()
        val _cursor: Cursor =
                DBUtil.query(primary as RoomDatabase, macro, false, null)
        val _result: ArrayList<String?>
        // The cursor is closed and the query released in the finally block even when reading a row
        // throws.
        try {
            _result = ArrayList<String?>(_cursor.count)
            while (_cursor.moveToNext()) {
                val _item: String?
                if (_cursor.isNull(0)) {
                    _item = null
                } else {
                    _item = _cursor.getString(0)
                }
                _result.add(_item)
            }
        } finally {
            _cursor.close()
            macro.release()
        }
        return _result
    }

    /**
     * For kind 3 the nine goal strengths of the Variable in primary are listed in brackets,
     * followed by that Variable's own text; without one, only the empty brackets and null appear.
     */
    override fun toString(): String = when (kind) {
        3 -> {
            var msg = "[ "
            if (primary as Variable? != null) {
                for (i in 0 until 9) {
                    msg = "$msg${(primary as Variable).goalStrengths[i]} "
                }
            }
            "$msg] ${primary as Variable?}"
        }
        else -> super.toString()
    }

    constructor(store: j2_2, factory: g2_2) : this(store, factory, 0)

    /**
     * The owner's default factory is used when the owner offers one; otherwise the shared default
     * from FactoryDefaults is used.
     */
    constructor(owner: k2_2) : this(
            owner.viewModelStore,
            if (owner is z_2) owner.defaultViewModelProviderFactory else FactoryDefaults.instance(),
            OwnerExtras.of(owner)
    )

    constructor(owner: k2_2, factory: g2_2) : this(owner.viewModelStore, factory, OwnerExtras.of(owner))

    /**
     * Kind 17: the persister in secondary is where cacheResponse writes and readCachedResponse
     * reads.
     */
    constructor(context: Context, keyValuePersister: KeyValuePersister) {
        kind = 17
        primary = context
        secondary = keyValuePersister
    }

    /**
     * Kind 15: the Context is used by filterLabel to read the "all" chip label.
     */
    constructor(context: Context, chipGroup: ChipGroup, chipSelected: ChipSelectionHandler) {
        kind = 15
        primary = context
        secondary = chipGroup
        tertiary = chipSelected
    }

    /**
     * Kind 18: every event these methods build is of the LEARNING activity type; the favourites
     * list is kept but the send methods take their own list.
     */
    constructor(favourites: ArrayList<*>, client: ActivityClient) {
        kind = 18
        primary = favourites
        secondary = ActivityType.LEARNING
        tertiary = client
    }

    /**
     * Kind 6: the pair is made once here and reused by every swapValues call.
     */
    constructor(result: PairedResult) {
        kind = 6
        primary = ValuePair()
        tertiary = result
    }

    /**
     * Kind 0: the database is stored before the two statements are built, and both statements
     * receive this helper and the same database.
     */
    constructor(database: RoomDatabase) {
        kind = 0
        primary = database
        secondary = DaoStatementAdapter(this, database, 6)
        tertiary = DaoStatement(this, database, 0)
    }

    constructor(first: Row, second: Row) {
        kind = 3
        tertiary = first
        secondary = second
    }

    /**
     * Kind 4: the other view-model constructors end here, with either the owner's extras or the
     * empty extras.
     */
    constructor(store: j2_2, factory: g2_2, defaultCreationExtras: Extras) {
        kind = 4
        primary = store
        secondary = factory
        tertiary = defaultCreationExtras
    }

    /**
     * Kind 9: only the MIME type is set on the first format; advanceTime later adds the subsample
     * offset.
     */
    constructor(mimeType: String) {
        kind = 9
        val builder = TrackFormatBuilder()
        builder.mimeType = mimeType
        primary = TrackFormat(builder)
    }

    constructor(store: j2_2, factory: g2_2, unused: Int) : this(store, factory, EmptyExtras.INSTANCE)

    constructor(unused: Any?) : this(13, 0)

    constructor(scheduleStore: ScheduleStore, existingIds: Set<String>, unused: Int) : this(scheduleStore, existingIds)

    /**
     * Kind 12: the set of ids given out starts empty for each helper, so the counter checks only
     * cover one migration run.
     */
    constructor(scheduleStore: ScheduleStore, existingIds: Set<String>) {
        kind = 12
        tertiary = scheduleStore
        primary = existingIds
        secondary = HashSet<String>()
    }

    /**
     * tertiary is filled before the session is checked; a null session throws, and a controller
     * that cannot be built leaves primary null after a warning is logged.
     */
    constructor(context: Context, session: SessionHolder?) {
        kind = 1
        tertiary = HashSet<Any?>()
        if (session == null) {
            throw IllegalArgumentException("session must not be null")
        }
        val token: MediaSessionCompat.Token = (session.impl as q_2).a()
        secondary = token
        primary = try {
            j_2(context, token)
        } catch (e: RemoteException) {
            Log.w("MediaControllerCompat", "Failed to create MediaControllerImpl.", e)
            null
        }
    }

    constructor() : this(7, 0)

    /**
     * Kind 5 gives two empty lists, kind 10 leaves all slots null, and any other kind looks up the
     * hidden text-view methods, which throws on API 29 and above.
     */
    @Throws(NoSuchMethodException::class)
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 5) {
            if (kind != 10) {
                primary = null
                secondary = null
                tertiary = null
                requireBelowApi29()
                // Each hidden method is optional; a missing one stays null.
                try {
                    val declaredMethod: AccessibleObject = AutoCompleteTextView::class.java
                            .getDeclaredMethod("doBeforeTextChanged")
                    primary = declaredMethod
                    declaredMethod.isAccessible = true
                } catch (e: NoSuchMethodException) {
                }
                try {
                    val declaredMethod: AccessibleObject = AutoCompleteTextView::class.java
                            .getDeclaredMethod("doAfterTextChanged")
                    secondary = declaredMethod
                    declaredMethod.isAccessible = true
                } catch (e: NoSuchMethodException) {
                }
                try {
                    val method: AccessibleObject = AutoCompleteTextView::class.java
                            .getMethod("ensureImeVisible", Boolean::class.javaPrimitiveType)
                    tertiary = method
                    method.isAccessible = true
                } catch (e: NoSuchMethodException) {
                }
                return
            }
            return
        }
        primary = Collections.emptyList<Any?>()
        secondary = Collections.emptyList<Any?>()
    }

    companion object {
        /**
         * The prefix of the key a view model is stored under when no key is given.
         */
        private const val DEFAULT_KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey"

        // Marks a timestamp that has not been set.
        private const val TIME_UNSET = -9223372036854775807L

        /**
         * Requires that this is only called on API < 29.
         */
        @JvmStatic
        fun requireBelowApi29() {
            // Throws an Error rather than an Exception, so catch blocks for Exception do not stop
            // it.
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }

        /**
         * Loads properties from an asset file found in the APK.
         *
         * @param context The app's context.
         * @param name The name of the asset.
         * @return The helper holding the loaded properties.
         * @throws IOException If an error occurs reading the file.
         * @throws FileNotFoundException If the file cannot be found.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun loadPropertiesAsset(
                context: Context,
                name: String
        ): SharedHelper {
            // The asset root is listed first, so a missing file gives a FileNotFoundException that
            // names it rather than the error from open.
            val assets: AssetManager = context.resources.assets
            val assetNames = assets.list("")
            if (assetNames == null || !listOf(*assetNames).contains(name)) {
                throw FileNotFoundException("Unable to find properties file: $name")
            }
            val properties = Properties()
            var inputStream: InputStream? = null
            try {
                inputStream = assets.open(name)
                properties.load(inputStream)
                return fromProperties(context, properties)
            } finally {
                // A failure to close the stream is only logged, so it never hides the result or an
                // earlier exception.
                if (inputStream != null) {
                    try {
                        inputStream.close()
                    } catch (e: IOException) {
                        UALog.d(e, "Failed to close input stream.")
                    }
                }
            }
        }

        /**
         * Creates a helper from a Properties object, skipping empty values.
         *
         * @param context The app's context.
         * @param properties The properties to read.
         * @return The helper holding the properties.
         */
        @JvmStatic
        fun fromProperties(
                context: Context,
                properties: Properties
        ): SharedHelper {

            val propertyNames = ArrayList<String>()
            val map_ = HashMap<String, String?>()

            for (key in properties.stringPropertyNames()) {
                // Values are trimmed first, so one made only of spaces is also skipped, and its
                // key is left out of both the name list and the map.
                val value: String? = properties.getProperty(key)?.trim()
                if (TextChecks.isEmpty(value)) {
                    continue
                }
                propertyNames.add(key)
                map_[key] = value
            }
            // Builds a kind 14 helper.
            return SharedHelper(context, propertyNames, map_, 14)
        }
    }

}
