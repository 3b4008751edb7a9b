/*
 * Packs six untyped slots and an integer kind tag so that one class can serve many unrelated
 * roles. Each constructor fills the slots for one role, and each method casts the slots back to
 * the types that role stored. The roles include an HTTP request description, an FCM
 * registration-bundle builder, an inbox sync job, an in-memory frequency-limit checker backed by
 * Room, a notification-intent processor, a text-selection action mode, tint lookup tables, an
 * event-record builder, pager-summary reporting and follow/favourite senders. Call a method only
 * on an instance built by the matching constructor; otherwise the casts throw ClassCastException
 * or find nulls.
 */
package app.task

import actions.ActionValue
import analytics.InteractionEvent
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.BadParcelableException
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.View
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import api.InboxApiClient
import automation.DisplayReporter
import automation.InAppPushListener
import automation.MessageSource
import buttons.ButtonInfo
import cache.FeedCache
import callbacks.RecordCallback
import app.holder.ChannelManager
import colors.ColorMath
import com.appsflyer.R
import com.google.android.gms.cloudmessaging.Rpc
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.urbanairship.UALog
import com.urbanairship.UAirship
import com.urbanairship.automation.limits.storage.FrequencyLimitDatabase
import com.urbanairship.push.PushMessage
import config.ConfigSource
import config.RuntimeConfig
import content.ContextHelper
import core.AirshipExecutors
import core.PendingResult
import core.PreferenceStore
import crypto.EncryptionScheme
import enums.HeartBeatCodes
import events.PageView
import events.PagerSummaryEvent
import executors.TaskExecutor
import favourites.Favourite
import favourites.ResultCallback
import app.callback.UasActionSender
import feeds.FeedRepository
import firebase.AppHandle
import follow.UASFollowBuilder
import geometry.Bounds
import heartbeat.DefaultHeartBeatInfo
import heartbeat.HeartBeatInfo
import heartbeat.HeartBeatStorage
import helpers.Strings
import helpers.ValuePair
import http.Body
import http.CachePolicy
import http.HeaderList
import http.RequestBuilder
import http.Url
import inbox.Inbox
import inbox.MessageEntity
import inbox.MessageStore
import inbox.UserCredentials
import inject.Provider
import installations.InstallationToken
import installations.Installations
import installations.InstallationsApi
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import jobs.ListJob
import json.JsonArray
import json.JsonNode
import json.JsonObject
import json.JsonParseException
import kotlin.coroutines.suspendCoroutine
import limits.ConstraintRecord
import app.task.ConstraintStore
import limits.OccurrenceRecord
import listeners.JobListener
import logging.Logger
import mapping.FeedMapper
import metadata.AppMetadata
import net.RequestException
import notification.NotificationInfo
import pager.LayoutContext
import pager.PageInfo
import platforminfo.UserAgentPublisher
import pools.Pools
import runnables.DeferredRunnable
import settings.NewtonSettingsSynchroniser
import sources.NationsSource
import sources.SourceAdapter
import storage.RecordStore
import strings.StringJoin
import subjects.YourSubjectsSource
import summary.PageSummary
import support.NotificationManagerHelper
import support.RemoteInputs
import support.TaskContinuation
import sync.MySubjectsSynchroniser
import textselection.DestroyCallback
import timing.TimeSource
import toolbar.MenuItemOption
import transport.EncodedPayload
import transport.EventRecord
import app.store.ContinuationListener
import util.Clock
import util.HeaderParsing
import util.SerialExecutor

/**
 * What a slot holds depends on which constructor ran. For example, first is the executor in the
 * notification role, the local MessageStore in the inbox role and the constraint-to-occurrences
 * map in the frequency-limit role. Nothing ties a slot to a type at compile time, so before
 * changing a constructor, check every method that reads the affected slot for that role. Only
 * toString branches on kind; every other method assumes the caller picked the right instance.
 */
@Suppress("UNCHECKED_CAST")
class DataHolder {

    // MARK: - Storage

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    @JvmField
    var fifth: Any? = null

    /**
     * In different roles this slot holds a UAirship, an executor, an InboxApiClient, a tag map, a
     * drawable id table, a page-view count map or a metadata map. Each method that reads it casts
     * it to the one type its own role expects.
     */
    @JvmField
    var sixth: Any? = null

    // Tells which role this instance plays; 12 formats it as an HTTP request
    @JvmField
    var kind: Int = 0

    /**
     * Stores the arguments exactly in slot order. The kind-13 data-source role and the kind-6 FCM
     * role delegate here because their parameters already line up with first through sixth.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
    }

    /**
     * Kind 13 stores six data sources and synchronisers in argument order. Only fourth, the
     * UasActionSender, is read in this class, by unfollowAll, favourite and followAll.
     */
    constructor(
        nationsDataSource: NationsSource,
        einsteinProgrammesOfStudyDataSource: SourceAdapter,
        yourSubjectsDataSource: YourSubjectsSource,
        uasActionSender: UasActionSender,
        newtonSettingsDataSynchroniser: NewtonSettingsSynchroniser,
        mySubjectsDataSynchroniser: MySubjectsSynchroniser
    ) : this(
        first = nationsDataSource,
        second = einsteinProgrammesOfStudyDataSource,
        third = yourSubjectsDataSource,
        fourth = uasActionSender,
        fifth = newtonSettingsDataSynchroniser,
        sixth = mySubjectsDataSynchroniser,
        kind = 13
    )

    /**
     * Kind 1 is the text-selection action mode. first is the destroy callback, second the
     * selection bounds, and third to sixth are the copy, paste, cut and select-all callbacks.
     * onCreateActionMode and onPrepareActionMode map each non-null callback to a menu item and
     * hide the item when its callback is null.
     */
    constructor(
        onActionModeDestroy: Function0<*>?,
        rect: Bounds,
        onCopyRequested: Function0<*>?,
        onPasteRequested: Function0<*>?,
        onCutRequested: Function0<*>?,
        onSelectAllRequested: Function0<*>?
    ) {
        kind = 1
        first = onActionModeDestroy
        second = rect
        third = onCopyRequested
        fourth = onPasteRequested
        fifth = onCutRequested
        sixth = onSelectAllRequested
    }

    /**
     * Leaves all four item callbacks null and uses zero bounds. onCreateActionMode therefore adds
     * no items, and onPrepareActionMode removes any that are present.
     */
    constructor(onActionModeDestroy: DestroyCallback) : this(onActionModeDestroy, Bounds.ZERO, null, null, null, null)

    /**
     * Kind 12 is the HTTP request role. first is left null here; cacheControl fills it on demand
     * with the parsed CachePolicy. build and toString cast sixth to Map without a null check, so
     * the tags map must always be present, even if it is empty.
     */
    constructor(url: Url, method: String, headers: HeaderList, body: Body?, tags: Map<*, *>) {
        kind = 12
        second = url
        third = method
        fourth = headers
        fifth = body
        sixth = tags
    }

    /**
     * Kind 3 puts a ValuePair in first, empty maps in second and third, null in fifth and the
     * ".ttf" extension in sixth. fourth receives the AssetManager only when the callback is a
     * View. Any other callback, including null, logs the warning and leaves fourth null.
     */
    constructor(callback: Drawable.Callback?) {
        kind = 3
        first = ValuePair(9, null)
        second = HashMap<Any?, Any?>()
        third = HashMap<Any?, Any?>()
        sixth = ".ttf"
        fifth = null
        if (callback !is View) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.")
            fourth = null
        } else {
            fourth = callback.context.assets
        }
    }

    /**
     * Kind 16 does not store the arguments in order: the TimeSource goes to first, while the
     * config source, helper, repository, mapper and cache fill second through sixth.
     */
    constructor(
        configSource: ConfigSource,
        gsonHelper: com.google.gson.internal.e_2,
        repository: FeedRepository,
        mapper: FeedMapper,
        cache: FeedCache,
        timeSource: TimeSource
    ) {
        kind = 16
        second = configSource
        third = gsonHelper
        fourth = repository
        fifth = mapper
        sixth = cache
        first = timeSource
    }

    /**
     * Kind 7 places the RecordStore in second and the callback in first, which is the reverse of
     * the argument order.
     */
    constructor(store: RecordStore, callback: RecordCallback) {
        kind = 7
        second = store
        first = callback
    }

    /**
     * Delegates to the four-argument notification-intent constructor and supplies
     * AirshipExecutors.THREAD_POOL as the executor on which process later runs actions.
     */
    constructor(context: Context, intent: Intent) : this(UAirship.j(), context, intent, AirshipExecutors.THREAD_POOL)

    /**
     * Opens the Room FrequencyLimitDatabase in the no-backup files directory under a name made of
     * the app key plus "_frequency_limits". An app key of "abc", for example, gives the file
     * abc_frequency_limits, so each app key has its own database. On a schema downgrade the
     * database is wiped rather than failing to open. The store taken from the built database and a
     * new serial executor go to the kind-8 constructor.
     */
    constructor(context: Context, runtimeConfig: RuntimeConfig) : this(
        Room.databaseBuilder(
            context,
            FrequencyLimitDatabase::class.java,
            File(
                ContextHelper.getNoBackupFilesDir(context),
                StringJoin.concat(StringBuilder(), runtimeConfig.configOptions.appKey, "_frequency_limits")
            ).absolutePath
        ).fallbackToDestructiveMigrationOnDowngrade().build().a(),
        AirshipExecutors.newSerialExecutor()
    )

    /**
     * Kind 11 is the notification intent processor. sixth is the airship instance, first the
     * executor for actions, fourth the intent, fifth the context, third the parsed
     * NotificationInfo and second the tapped button, if any. process and launchApplication read
     * these slots.
     */
    constructor(airship: UAirship, context: Context, intent: Intent?, executor: ExecutorService) {
        kind = 11
        sixth = airship
        first = executor
        fourth = intent
        fifth = context
        var buttonInfo: ButtonInfo? = null
        // An unreadable parcel is logged and treated as carrying no push message. This leaves
        // third null, and process then rejects the intent as invalid.
        val message: PushMessage? = if (intent != null) {
            try {
                val bundleExtra = intent.getBundleExtra("com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE")
                if (bundleExtra != null) {
                    PushMessage(bundleExtra)
                } else {
                    null
                }
            } catch (e: BadParcelableException) {
                UALog.e(e, "Failed to parse push message from intent.")
                null
            }
        } else {
            null
        }
        // The notification id falls back to -1 when the extra is missing, and the tag may be null.
        // Both are later used to cancel the notification after a button tap.
        val notificationInfo: NotificationInfo? = if (message == null) {
            null
        } else {
            val notificationId = intent!!.getIntExtra("com.urbanairship.push.NOTIFICATION_ID", -1)
            val notificationTag = intent.getStringExtra("com.urbanairship.push.NOTIFICATION_TAG")
            NotificationInfo(message, notificationId, notificationTag, 14)
        }
        third = notificationInfo
        val buttonId = intent!!.getStringExtra("com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID")
        // ButtonInfo is built only when a button id extra exists, so a plain notification tap
        // leaves second null; process treats that case as a content click. The foreground flag
        // defaults to true when its extra is absent.
        if (buttonId != null) {
            val isForeground = intent.getBooleanExtra("com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND", true)
            val description = intent.getStringExtra("com.urbanairship.push.EXTRA_NOTIFICATION_ACTION_BUTTON_DESCRIPTION")
            val remoteInput = RemoteInputs.getResults(intent)
            buttonInfo = ButtonInfo(buttonId, isForeground, remoteInput, description)
        }
        second = buttonInfo
    }

    /**
     * For every kind except 5 and 15, fills all six slots with drawable id tables.
     * getTintListForDrawableRes reads second, fifth and sixth to choose the colorControlNormal,
     * abc_tint_default and abc_tint_btn_checkable tints. Kinds 5 and 15 leave every slot null.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 5 && kind != 15) {
            first = intArrayOf(
                R.drawable.abc_textfield_search_default_mtrl_alpha,
                R.drawable.abc_textfield_default_mtrl_alpha,
                R.drawable.abc_ab_share_pack_mtrl_alpha
            )
            second = intArrayOf(
                R.drawable.abc_ic_commit_search_api_mtrl_alpha,
                R.drawable.abc_seekbar_tick_mark_material,
                R.drawable.abc_ic_menu_share_mtrl_alpha,
                R.drawable.abc_ic_menu_copy_mtrl_am_alpha,
                R.drawable.abc_ic_menu_cut_mtrl_alpha,
                R.drawable.abc_ic_menu_selectall_mtrl_alpha,
                R.drawable.abc_ic_menu_paste_mtrl_am_alpha
            )
            third = intArrayOf(
                R.drawable.abc_textfield_activated_mtrl_alpha,
                R.drawable.abc_textfield_search_activated_mtrl_alpha,
                R.drawable.abc_cab_background_top_mtrl_alpha,
                R.drawable.abc_text_cursor_material,
                uk.co.quarator.maf.R.drawable.abc_text_select_handle_left_mtrl,
                uk.co.quarator.maf.R.drawable.abc_text_select_handle_middle_mtrl,
                uk.co.quarator.maf.R.drawable.abc_text_select_handle_right_mtrl
            )
            fourth = intArrayOf(
                R.drawable.abc_popup_background_mtrl_mult,
                R.drawable.abc_cab_background_internal_bg,
                R.drawable.abc_menu_hardkey_panel_mtrl_mult
            )
            fifth = intArrayOf(R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material)
            sixth = intArrayOf(
                R.drawable.abc_btn_check_material,
                R.drawable.abc_btn_radio_material,
                uk.co.quarator.maf.R.drawable.abc_btn_check_material_anim,
                uk.co.quarator.maf.R.drawable.abc_btn_radio_material_anim
            )
        }
    }

    /**
     * Kind 8 is the frequency-limit checker. first is a WeakHashMap from loaded ConstraintRecord
     * to its occurrence list, second is the list of occurrences recorded in memory, and third is
     * the lock object that guards both. fourth is the ConstraintStore, fifth a clock and sixth the
     * serial executor. A weak map drops an entry once nothing else references its record.
     */
    constructor(store: ConstraintStore, executor: SerialExecutor) {
        val clock = Clock.DEFAULT
        kind = 8
        first = WeakHashMap<Any?, Any?>()
        second = ArrayList<Any?>()
        third = Any()
        fourth = store
        fifth = clock
        sixth = executor
    }

    /**
     * Builds the InboxApiClient from the runtime config and passes the other arguments through
     * unchanged to the kind-10 constructor.
     */
    constructor(
        inbox: Inbox,
        user: MessageStore,
        channel: ChannelManager,
        runtimeConfig: RuntimeConfig,
        preferences: PreferenceStore,
        messageStore: MessageStore
    ) : this(inbox, user, channel, preferences, messageStore, InboxApiClient(runtimeConfig, 1))

    /**
     * Kind 10 is the inbox sync job. first is the local message store, second the store whose
     * preferenceStore holds user credentials, third the inbox, fourth the preference store, fifth
     * the channel manager and sixth the API client. live, furnitureTypeId, all and createUser read
     * these slots.
     */
    constructor(
        inbox: Inbox,
        user: MessageStore,
        channel: ChannelManager,
        preferences: PreferenceStore,
        messageStore: MessageStore,
        apiClient: InboxApiClient
    ) {
        kind = 10
        third = inbox
        second = user
        fifth = channel
        fourth = preferences
        first = messageStore
        sixth = apiClient
    }

    /**
     * Kind 2 stores the file, encryption scheme, context and keyset alias in order, and puts two
     * fixed preference names in fifth and sixth.
     */
    constructor(file: File, context: Context, keysetAlias: String, scheme: EncryptionScheme) {
        kind = 2
        fifth = "__androidx_security_crypto_encrypted_file_pref__"
        sixth = "__androidx_security_crypto_encrypted_file_keyset__"
        first = file
        second = scheme
        third = context
        fourth = keysetAlias
    }

    /**
     * Confirms that the app has not been deleted, builds the Rpc from its application context and
     * delegates with kind 6. The resulting slot order is app, metadata, Rpc, user-agent provider,
     * heartbeat provider and installations, which is the order populateMessageBundle and future
     * rely on.
     */
    constructor(
        app: AppHandle,
        metadata: AppMetadata,
        userAgentPublisher: Provider,
        heartBeatInfo: Provider,
        installations: InstallationsApi
    ) : this(
        app,
        metadata,
        Rpc(app.run {
            checkNotDeleted()
            applicationContext
        }),
        userAgentPublisher,
        heartBeatInfo,
        installations,
        6
    )

    /**
     * The flags argument is ignored, so this gives the same result as the two-argument
     * constructor.
     */
    constructor(source: MessageSource, reporter: DisplayReporter, flags: Int) : this(source, reporter)

    /**
     * Kind 9 handles pager reporting. fifth maps keys to PageSummary objects for
     * reportPageSummaries, and sixth holds the page-view counts used by nextPageViewCount. third
     * is the schedule id, copied once from the reporter at construction time, so a later change on
     * the reporter is not seen here.
     */
    constructor(source: MessageSource, reporter: DisplayReporter) {
        kind = 9
        fourth = HashSet<Any?>()
        fifth = HashMap<Any?, Any?>()
        sixth = HashMap<Any?, Any?>()
        first = source
        second = reporter
        third = reporter.scheduleId
    }

    /**
     * Kind 4 stores the four executors and the job listener in the first five slots. sixth is a
     * thread-safe pool that holds at most 150 instances.
     */
    constructor(
        sourceExecutor: TaskExecutor,
        diskCacheExecutor: TaskExecutor,
        sourceUnlimitedExecutor: TaskExecutor,
        animationExecutor: TaskExecutor,
        listener: JobListener
    ) {
        kind = 4
        sixth = Pools.threadSafe(150, android.support.v4.media.session.m_2(this, 29))
        first = sourceExecutor
        second = diskCacheExecutor
        third = sourceUnlimitedExecutor
        fourth = animationExecutor
        fifth = listener
    }

    companion object {
        @JvmStatic
        fun tintDrawableWithFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // Mutating first keeps the filter from reaching other drawables that share the same
            // constant state. A null mode falls back to DrawableManager.DEFAULT_MODE, and the
            // filter is looked up while holding the DrawableManager class lock.
            val mutated = drawable.mutate()
            var filterMode = mode
            if (filterMode == null) {
                filterMode = DrawableManager.DEFAULT_MODE
            }
            val filter: PorterDuffColorFilter = synchronized(DrawableManager::class.java) {
                ResourceManager.getPorterDuffColorFilter(color, filterMode)
            }
            mutated.colorFilter = filter
        }

        // Loads the requested constraints and attaches their stored and pending occurrences.
        @JvmStatic
        fun loadConstraintsWithOccurrences(
            inspectionAllowed: DataHolder,
            paramConstructor: Collection<String?>?
        ): List<ConstraintRecord> {
            // A null or empty id collection returns an empty list without touching the database or
            // the cached occurrence map.
            if (paramConstructor == null || paramConstructor.isEmpty()) {
                return Collections.emptyList()
            }
            val dao = inspectionAllowed.fourth as ConstraintStore
            // Builds a single IN clause with one placeholder per id; three ids, for example, give
            // "... IN (?,?,?))". The ids are bound starting at index 1. A null id is bound as SQL
            // NULL, which IN never matches, so it adds no row.
            val _stringBuilder = StringUtil.newStringBuilder()
            _stringBuilder.append("SELECT * FROM constraints WHERE (constraintId IN (")
            val _inputSize = paramConstructor.size
            StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
            // The statement comes from Room's shared query pool, which is why the finally block
            // releases it along with closing the cursor.
            val _statement = RoomSQLiteQuery.acquire(_stringBuilder.append("))").toString(), _inputSize)

            var _argIndex = 1

            for (_item in paramConstructor) {
                if (_item == null) {
                    _statement.bindNull(_argIndex)
                } else {
                    _statement.bindString(_argIndex, _item)
                }
                _argIndex++
            }

            (dao.database as RoomDatabase).assertNotSuspendingTransaction()
            // Room forbids this blocking query inside a suspending transaction. The cursor is read
            // to the end inside try, and the finally block closes it even when a column lookup
            // throws.
            val _cursor = DBUtil.query(dao.database as RoomDatabase, _statement, false, null)

            val _result = try {
                // Each getColumnIndexOrThrow call throws if the constraints table lacks the named
                // column, and the finally block still cleans up.
                val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
                val _cursorIndexOfConstraintId =
                    CursorUtil.getColumnIndexOrThrow(_cursor, "constraintId")
                val _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count")
                val _cursorIndexOfRange = CursorUtil.getColumnIndexOrThrow(_cursor, "range")

                val _list = ArrayList<ConstraintRecord>(_cursor.count)

                while (_cursor.moveToNext()) {
                    val _item = ConstraintRecord()
                    _item.id = _cursor.getInt(_cursorIndexOfId)
                    _item.constraintId = if (_cursor.isNull(_cursorIndexOfConstraintId)) {
                        null
                    } else {
                        _cursor.getString(_cursorIndexOfConstraintId)
                    }
                    _item.count = _cursor.getInt(_cursorIndexOfCount)
                    _item.range = _cursor.getLong(_cursorIndexOfRange)
                    _list.add(_item)
                }
                _list
            } finally {
                _cursor.close()
                _statement.release()
            }

            // For each loaded constraint, the stored occurrences are read oldest first.
            // isOverLimit depends on this ascending order because it indexes back from the end of
            // the list.
            for (ai in _result) {
                val occurrenceDao = inspectionAllowed.fourth as ConstraintStore
                val activity = ai.constraintId
                val _occurrenceStatement = RoomSQLiteQuery.acquire(
                    "SELECT * FROM occurrences WHERE parentConstraintId = ? ORDER BY timeStamp ASC",
                    1
                )
                if (activity == null) {
                    _occurrenceStatement.bindNull(1)
                } else {
                    _occurrenceStatement.bindString(1, activity)
                }
                (occurrenceDao.database as RoomDatabase).assertNotSuspendingTransaction()
                val _occurrenceCursor =
                    DBUtil.query(occurrenceDao.database as RoomDatabase, _occurrenceStatement, false, null)
                val _tmpOccurrences = try {
                    val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_occurrenceCursor, "id")
                    val _cursorIndexOfParentConstraintId =
                        CursorUtil.getColumnIndexOrThrow(_occurrenceCursor, "parentConstraintId")
                    val _cursorIndexOfTimeStamp =
                        CursorUtil.getColumnIndexOrThrow(_occurrenceCursor, "timeStamp")
                    val _occurrences = ArrayList<OccurrenceRecord>(_occurrenceCursor.count)
                    while (_occurrenceCursor.moveToNext()) {
                        val _item = OccurrenceRecord()
                        _item.id = _occurrenceCursor.getInt(_cursorIndexOfId)
                        _item.parentConstraintId =
                            if (_occurrenceCursor.isNull(_cursorIndexOfParentConstraintId)) {
                                null
                            } else {
                                _occurrenceCursor.getString(_cursorIndexOfParentConstraintId)
                            }
                        _item.timeStamp = _occurrenceCursor.getLong(_cursorIndexOfTimeStamp)
                        _occurrences.add(_item)
                    }
                    _occurrences
                } finally {
                    _occurrenceCursor.close()
                    _occurrenceStatement.release()
                }
                // Under the shared lock, appends every in-memory occurrence from second whose
                // parent id matches this constraint after the stored rows. The combined list is
                // then cached in first, keyed by this returned record, so isOverLimit needs
                // records from this result to find the cached list.
                synchronized(inspectionAllowed.third!!) {
                    for (_recentOccurrence in inspectionAllowed.second as List<OccurrenceRecord>) {
                        if (_recentOccurrence.parentConstraintId.equals(ai.constraintId)) {
                            _tmpOccurrences.add(_recentOccurrence)
                        }
                    }
                    (inspectionAllowed.first as MutableMap<ConstraintRecord, List<OccurrenceRecord>>)[ai] =
                        _tmpOccurrences
                }
            }

            return _result
        }

        @JvmStatic
        fun addMenuItem(menu: Menu, item: MenuItemOption) {
            // The title is chosen from the enum position, so Copy, Paste, Cut and SelectAll must
            // keep ordinals 0 to 3; any other option throws. The item is added in group 0 with the
            // option's own id and order.
            val titleResId = when (item.ordinal) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw NoWhenBranchMatchedException()
            }
            val order = item.order
            menu.add(0, item.id, order, titleResId).setShowAsAction(1)
        }

        @JvmStatic
        fun addOrRemoveMenuItem(menu: Menu, option: MenuItemOption, callback: Function0<*>?) {
            // Keeps the menu in step with the callbacks. An item is added only when its callback
            // exists and the id is absent, and removed only when the callback is null and the id
            // is present, so repeated calls never add duplicates.
            val id = option.id
            if (callback != null && menu.findItem(id) == null) {
                addMenuItem(menu, option)
            } else if (callback == null && menu.findItem(id) != null) {
                menu.removeItem(id)
            }
        }

        @JvmStatic
        fun arrayContains(value: Int, array: IntArray): Boolean {
            for (item in array) {
                if (item == value) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun createButtonColorStateList(context: Context, baseColor: Int): ColorStateList {
            val states = arrayOfNulls<IntArray>(4)
            val highlightColor = ThemeColors.getThemeAttrColor(context, R.attr.colorControlHighlight)
            val disabledColor = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal)
            states[0] = ThemeColors.disabledStates
            states[1] = ThemeColors.pressedStates
            val pressedColor = ColorMath.compositeColors(highlightColor, baseColor)
            states[2] = ThemeColors.focusedStates
            val focusedColor = ColorMath.compositeColors(highlightColor, baseColor)
            states[3] = ThemeColors.emptyStates
            val colors = intArrayOf(disabledColor, pressedColor, focusedColor, baseColor)
            return ColorStateList(states, colors)
        }

        @JvmStatic
        fun getRatingBarLayerDrawable(resourceManager: ResourceManager, context: Context, dimenResId: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(dimenResId)
            val star = resourceManager.getDrawable(context, uk.co.quarator.maf.R.drawable.abc_star_black_48dp)
            val halfStar = resourceManager.getDrawable(context, uk.co.quarator.maf.R.drawable.abc_star_half_black_48dp)
            val background: BitmapDrawable
            val tiledStar: BitmapDrawable
            if (star is BitmapDrawable && star.intrinsicWidth == size && star.intrinsicHeight == size) {
                background = star
                tiledStar = BitmapDrawable(star.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                star.setBounds(0, 0, size, size)
                star.draw(canvas)
                background = BitmapDrawable(bitmap)
                tiledStar = BitmapDrawable(bitmap)
            }
            // Repeating only along x makes the progress layer tile the star horizontally. A 48 px
            // star in bounds 240 px wide, for example, shows five stars.
            tiledStar.setTileModeX(Shader.TileMode.REPEAT)
            val secondary: BitmapDrawable
            // The half star becomes the secondary-progress layer, rasterised in the same way when
            // its size differs. Unlike the progress layer it is not tiled.
            if (halfStar is BitmapDrawable && halfStar.intrinsicWidth == size && halfStar.intrinsicHeight == size) {
                secondary = halfStar
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                halfStar.setBounds(0, 0, size, size)
                halfStar.draw(canvas)
                secondary = BitmapDrawable(bitmap)
            }
            // Tagging the layers with the standard background, secondaryProgress and progress ids
            // lets a progress-style view find each layer by id rather than by position.
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondary, tiledStar))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }
    }

    @Throws(ExecutionException::class, InterruptedException::class)
    fun populateMessageBundle(to: String, from: String, data: Bundle) {
        // Fills the given bundle in place: from goes into scope, and to is written as both sender
        // and subtype.
        data.putString("scope", from)
        data.putString("sender", to)
        data.putString("subtype", to)

        val fcmApp = first as AppHandle
        fcmApp.checkNotDeleted()
        data.putString("gmp_app_id", fcmApp.options.applicationId)

        val metadata = second as AppMetadata
        // The GMS version is looked up once and cached on the metadata under its lock. A value of
        // 0 means not yet known, so while the package is missing each call looks it up again.
        val gmsVersion = synchronized(metadata) {
            if (metadata.gmsVersionCode == 0) {
                val info = metadata.getPackageInfo("com.google.android.gms")
                if (info != null) {
                    metadata.gmsVersionCode = info.versionCode
                }
            }
            metadata.gmsVersionCode
        }
        data.putString("gmsv", gmsVersion.toString())
        data.putString("osv", Build.VERSION.SDK_INT.toString())
        data.putString("app_ver", (second as AppMetadata).getAppVersionCode())
        val versionMetadata = second as AppMetadata
        // The app version name is filled in lazily on first use, under the same metadata lock as
        // the version-code cache.
        val appVersionName = synchronized(versionMetadata) {
            if (versionMetadata.appVersionName as String? == null) {
                versionMetadata.populateAppVersionInfo()
            }
            versionMetadata.appVersionName as String?
        }
        data.putString("app_ver_name", appVersionName)

        val fcmApp2 = first as AppHandle
        fcmApp2.checkNotDeleted()
        val app = fcmApp2.name

        // Hashes the app name with SHA-1 and encodes the digest as Base64. If SHA-1 is
        // unavailable, the literal "[HASH-ERROR]" is sent instead.
        var firebaseAppName = "[HASH-ERROR]"
        try {
            firebaseAppName =
                Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(app.toByteArray()), 11)
        } catch (e: NoSuchAlgorithmException) {
        }

        data.putString("firebase-app-name-hash", firebaseAppName)

        // Blocks until the installations auth token is available. A failure or an empty token is
        // only logged and the auth header is left out, but building the bundle continues.
        try {
            val token = (Tasks.await((sixth as Installations).getToken()) as InstallationToken).token
            if (!TextUtils.isEmpty(token)) {
                data.putString("Goog-Firebase-Installations-Auth", token)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (e: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        } catch (e: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        }

        // The installation id is awaited without a catch, so a failure here reaches the caller as
        // ExecutionException or InterruptedException; future turns either of these into a failed
        // Task.
        data.putString("appid", Tasks.await((sixth as Installations).getId()) as String)

        data.putString("cliv", "fcm-23.1.1")

        // Heartbeat headers are added only when both providers return a value. With the heartbeat
        // lock and then the storage lock held, it checks whether a global heartbeat is due. If so,
        // it commits the formatted current time as last-used-date and yields 3, otherwise 1. Only
        // a state other than 1 adds the log-type and client headers.
        val heart = (fifth as Provider).get() as HeartBeatInfo?
        val userAgent = (fourth as Provider).get() as UserAgentPublisher?
        if (heart != null && userAgent != null) {
            val heartbeat = heart as DefaultHeartBeatInfo
            val state = synchronized(heartbeat) {
                val currentTimeMillis = System.currentTimeMillis()
                val storage = heartbeat.storageProvider.get() as HeartBeatStorage
                val shouldSend = synchronized(storage) {
                    storage.shouldSendGlobalHeartBeat(currentTimeMillis)
                }
                if (shouldSend) {
                    synchronized(storage) {
                        val date = storage.formatDate(System.currentTimeMillis())
                        storage.preferences.edit().putString("last-used-date", date).commit()
                        storage.updateLastUsedDate(date)
                    }
                    3
                } else {
                    1
                }
            }
            if (state != 1) {
                data.putString("Firebase-Client-Log-Type", HeartBeatCodes.code(state).toString())
                data.putString("Firebase-Client", userAgent.getUserAgent())
            }
        }
    }

    fun setEncodedPayload(encodedPayload: EncodedPayload?) {
        // Rejects null explicitly, so the missing-payload check in buildEvent fires only when this
        // setter was never called.
        if (encodedPayload == null) {
            throw NullPointerException("Null encodedPayload")
        }
        third = encodedPayload
    }

    fun future(to: String, from: String, data: Bundle): Task<Bundle> {
        // Errors from building the bundle come back as a failed Task instead of being thrown.
        // Tasks.await throws when called on the main thread, so this method must run on a
        // background thread. The filled bundle is sent through the Rpc in third.
        try {
            populateMessageBundle(to, from, data)
        } catch (e: InterruptedException) {
            return Tasks.forException(e)
        } catch (e2: ExecutionException) {
            return Tasks.forException(e2)
        }

        return (third as Rpc).send(data)
    }

    // Reports locally deleted messages to the server, then removes them from the store.
    fun live() {
        // Without a channel id the sync stops quietly and nothing is sent or deleted.
        val channelId = (fifth as ChannelManager).registrar.getChannelId()
        if (Strings.isEmpty(channelId)) {
            return
        }
        val store = first as MessageStore
        val messages: Collection<MessageEntity> = try {
            store.getLocallyDeletedMessages()
        } catch (e: Exception) {
            UALog.e(e, "Failed to get locally deleted messages!")
            Collections.emptyList()
        }
        // Only messages that carry reporting data are sent. Ids and reporting entries are
        // collected in pairs, so the server call and the local deletion cover the same set of
        // messages.
        val messageIds = ArrayList<String>()
        val attachmentUrls = ArrayList<Any>()
        for (message in messages) {
            if (message.getReporting() != null) {
                attachmentUrls.add(message.getReporting())
                messageIds.add(message.messageId)
            }
        }
        if (messageIds.size == 0) {
            return
        }
        UALog.v("Found %s messages to delete.", messageIds.size)
        // Local rows are deleted only after a 200 response. Any other status, or a
        // RequestException, returns early and leaves the messages in the store for a later run.
        // The store in second is passed to the client as the user.
        val messageStore = try {
            val response = (sixth as InboxApiClient).deleteMessages(second as MessageStore, channelId, attachmentUrls)
            UALog.v("Delete inbox messages response: %s", response)
            if (response.status != 200) {
                return
            }
            first as MessageStore
        } catch (e: RequestException) {
            UALog.d(e, "Deleted message state synchronize failed.")
            return
        }
        try {
            messageStore.deleteMessages(messageIds)
        } catch (e2: Exception) {
            UALog.e(e2, "Failed to delete messages!")
        }
    }

    // Reports locally read messages to the server, then marks them read at the origin.
    fun furnitureTypeId() {
        // Works the same way as live, except the collected messages are marked read at the origin
        // rather than deleted. Nothing is changed locally unless the server answers 200.
        val channelId = (fifth as ChannelManager).registrar.getChannelId()
        if (Strings.isEmpty(channelId)) {
            return
        }
        val store = first as MessageStore
        val messages: Collection<MessageEntity> = try {
            store.getLocallyReadMessages()
        } catch (e: Exception) {
            UALog.e(e, "Failed to get locally read messages!")
            Collections.emptyList()
        }
        val messageIds = ArrayList<String>()
        val attachmentUrls = ArrayList<Any>()
        for (message in messages) {
            if (message.getReporting() != null) {
                attachmentUrls.add(message.getReporting())
                messageIds.add(message.messageId)
            }
        }
        if (messageIds.isEmpty()) {
            return
        }
        UALog.v("Found %s messages to mark read.", messageIds.size)
        val messageStore = try {
            val response = (sixth as InboxApiClient).markMessagesRead(second as MessageStore, channelId, attachmentUrls)
            UALog.v("Mark inbox messages read response: %s", response)
            if (response.status != 200) {
                return
            }
            first as MessageStore
        } catch (e: RequestException) {
            UALog.d(e, "Read message state synchronize failed.")
            return
        }
        try {
            messageStore.markMessagesReadOrigin(messageIds)
        } catch (e: Exception) {
            UALog.e(e, "Failed to mark messages as read (origin)!")
        }
    }

    // Stores messages that are new and removes stored ones the server no longer lists.
    fun all(response: JsonArray) {
        // The first pass records the id of every valid message, including ones already stored,
        // because that set later decides which stored messages are kept. Entries that are not
        // objects or lack message_id are skipped and do not protect any stored row.
        val newMessages = ArrayList<JsonNode>()
        val messageIds = HashSet<String>()
        for (value in response.items as ArrayList<JsonNode>) {
            if (value.value !is JsonObject) {
                UALog.e("InboxJobHandler - Invalid message payload: %s", value)
                continue
            }
            val messageId = value.optMap().opt("message_id").getString()
            if (messageId == null) {
                UALog.e("InboxJobHandler - Invalid message payload, missing message ID: %s", value)
                continue
            }
            messageIds.add(messageId)
            val entity = MessageEntity.create(value, messageId)
            if (entity == null) {
                UALog.e("InboxJobHandler - Message Entity is null")
                continue
            }
            val store = first as MessageStore
            val entityId = entity.messageId
            // If the existence check throws, the error is logged and the message is treated as
            // new, so it is queued for insertion anyway.
            try {
                if (store.messageExists(entityId)) {
                    continue
                }
            } catch (e: Exception) {
                UALog.e(e, "Failed to check if message exists!")
            }
            newMessages.add(value)
        }
        if (newMessages.size > 0) {
            val store = first as MessageStore
            val entities = ArrayList<MessageEntity>()
            for (message in newMessages) {
                val entity = MessageEntity.create(message, null)
                if (entity != null) {
                    entities.add(entity)
                }
            }
            try {
                store.insertMessages(entities)
            } catch (e: Exception) {
                UALog.e(e, "Failed to insert messages!")
            }
        }
        // The stale set is the stored ids minus the ids in this response. Stored a, b and c with a
        // response of b, c and d, for example, deletes a. An empty response deletes every stored
        // message, while a failed id lookup passes an empty list to deleteMessages.
        val idStore = first as MessageStore
        val staleIds: MutableList<String> = try {
            idStore.getMessageIds()
        } catch (e: Exception) {
            UALog.e(e, "Failed to get message IDs!")
            Collections.emptyList()
        }
        staleIds.removeAll(messageIds)
        val deleteStore = first as MessageStore
        try {
            deleteStore.deleteMessages(staleIds)
        } catch (e: Exception) {
            UALog.e(e, "Failed to delete messages!")
        }
    }

    // Returns how many times the page has now been viewed, counting this view.
    fun nextPageViewCount(page: PageInfo): Int {
        // Counts live in sixth, keyed by pager identifier and then page index, and are created on
        // first use. The first view of page 2 stores 0, raises it to 1 and returns 1; the next
        // view of page 2 returns 2.
        val pageViewCounts = sixth as MutableMap<String?, MutableMap<Int, Int>?>
        val containsKey = pageViewCounts.containsKey(page.identifier)
        val identifier = page.identifier
        if (!containsKey) {
            pageViewCounts[identifier] = HashMap(page.pageCount)
        }
        val pageCounts = pageViewCounts[identifier]
        val pageIndex = page.pageIndex
        if (pageCounts != null && !pageCounts.containsKey(pageIndex)) {
            pageCounts[pageIndex] = 0
        }
        val count: Int? = if (pageCounts != null) {
            pageCounts[pageIndex]
        } else {
            0
        }
        val next = if (count != null) 1 + count else 1
        if (pageCounts != null) {
            pageCounts[pageIndex] = next
        }
        return next
    }

    fun addMetadata(key: String, value: String) {
        // sixth must already hold the metadata map, otherwise this throws. Each value is stored
        // under its key, replacing any earlier value for that key.
        val metadata = sixth as MutableMap<String, String>?
        if (metadata == null) {
            throw IllegalStateException("Property \"autoMetadata\" has not been set")
        }
        metadata[key] = value
    }

    fun buildEvent(): EventRecord {
        // Gathers the names of missing required fields into one message. With no transport name
        // and no payload, for example, it throws "Missing required properties: transportName
        // encodedPayload". second is not checked and may be null.
        var missing = if (first as String? == null) {
            " transportName"
        } else {
            ""
        }
        if (third as EncodedPayload? == null) {
            missing += " encodedPayload"
        }
        if (fourth as Long? == null) {
            missing = kotlinx.coroutines.flow.a_2.j(missing, " eventMillis")
        }
        if (fifth as Long? == null) {
            missing = kotlinx.coroutines.flow.a_2.j(missing, " uptimeMillis")
        }
        if (sixth as Map<*, *>? == null) {
            missing = kotlinx.coroutines.flow.a_2.j(missing, " autoMetadata")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return EventRecord(
            first as String?,
            second as Int?,
            third as EncodedPayload?,
            fourth as Long?,
            fifth as Long?,
            sixth as Map<*, *>?
        )
    }

    fun cacheControl(): CachePolicy {
        // The Cache-Control policy is parsed from the headers in fourth on the first call and kept
        // in first. Later calls return that cached object without parsing again.
        var _v = first as CachePolicy?
        if (_v == null) {
            _v = HeaderParsing.parseCachePolicy(fourth as HeaderList)
            first = _v
        }
        return _v
    }

    fun createUser(): Boolean {
        // Without a channel id, no request is made and false is returned; the log message says the
        // user is created once channel registration finishes.
        val channelId = (fifth as ChannelManager).registrar.getChannelId()
        if (Strings.isEmpty(channelId)) {
            UALog.d("No Channel. User will be created after channel registrations finishes.")
            return false
        }

        try {
            val response = (sixth as InboxApiClient).createUser(channelId)

            if (com.facebook.imageutils.d_2.w(response.status)) {
                val user = response.result as UserCredentials
                UALog.i("InboxJobHandler - Created Rich Push user: %s", user.userId)

                (fourth as PreferenceStore).setLong(
                    System.currentTimeMillis(),
                    "com.urbanairship.user.LAST_UPDATE_TIME"
                )

                (fourth as PreferenceStore).remove("com.urbanairship.messages.LAST_MESSAGE_REFRESH_TIME")

                val userStore = second as MessageStore
                val userId = user.userId
                val password = user.password
                val userPreferences = userStore.preferenceStore
                (userPreferences as PreferenceStore).setString("com.urbanairship.user.REGISTERED_CHANNEL_ID", channelId)
                UALog.d("Setting Rich Push user: %s", userId)
                val preferences = userPreferences as PreferenceStore
                preferences.setString("com.urbanairship.user.ID", userId)
                preferences.setString("com.urbanairship.user.USER_TOKEN", MessageStore.encodeUserToken(password, userId))
                return true
            }

            UALog.d("Rich Push user creation failed: %s", response)
            return false
        } catch (e: RequestException) {
            UALog.d(e, "User creation failed.")
            return false
        }
    }

    fun extractResponseWhenComplete(task: Task<Bundle>): Task<*> {
        // Chains a TaskContinuation built around this instance onto the task. The returned Task
        // follows the bundle task's success or failure through that continuation.
        return task.continueWith(androidx.arch.core.executor.a_2(9), TaskContinuation(this, 26))
    }

    fun runAsync(items: List<*>): PendingResult {
        // Returns at once. The PendingResult is handed to a ListJob that runs on the executor in
        // sixth.
        val result = PendingResult()
        (sixth as Executor).execute(ListJob(this, items, result, 0))
        return result
    }

    fun getTintListForDrawableRes(context: Context, resId: Int): ColorStateList? {
        // Specific resources are checked before the tables. The edit-text and switch-track
        // drawables map straight to their own color resources.
        if (resId == R.drawable.abc_edit_text_material) {
            return ContextHelper.getColorStateList(context, R.color.abc_tint_edittext)
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return ContextHelper.getColorStateList(context, R.color.abc_tint_switch_track)
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            // The switch thumb uses a three-entry list ordered disabled, checked, then default.
            // When the theme's thumb color list is stateful, its own disabled and default colors
            // are kept. Otherwise the disabled color is derived from the thumb theme attribute.
            // The checked state always uses colorControlActivated.
            val states = arrayOfNulls<IntArray>(3)
            val colors = IntArray(3)
            val thumbColors = ThemeColors.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal)
            if (thumbColors != null && thumbColors.isStateful) {
                states[0] = ThemeColors.disabledStates
                colors[0] = thumbColors.getColorForState(states[0], 0)
                states[1] = ThemeColors.checkedStates
                colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.emptyStates
                colors[2] = thumbColors.defaultColor
            } else {
                states[0] = ThemeColors.disabledStates
                colors[0] = ThemeColors.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
                states[1] = ThemeColors.checkedStates
                colors[1] = ThemeColors.getThemeAttrColor(context, R.attr.colorControlActivated)
                states[2] = ThemeColors.emptyStates
                colors[2] = ThemeColors.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal)
            }
            return ColorStateList(states, colors)
        }
        if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorButtonNormal))
        }
        if (resId == R.drawable.abc_btn_borderless_material) {
            return createButtonColorStateList(context, 0)
        }
        if (resId == R.drawable.abc_btn_colored_material) {
            return createButtonColorStateList(context, ThemeColors.getThemeAttrColor(context, R.attr.colorAccent))
        }
        // Both spinner drawables skip the table lookups and receive abc_tint_spinner. Any id not
        // found in a table and not the seekbar thumb returns null, meaning no tint.
        if (resId != R.drawable.abc_spinner_mtrl_am_alpha && resId != R.drawable.abc_spinner_textfield_background_material) {
            if (arrayContains(resId, second as IntArray)) {
                return ThemeColors.getThemeAttrColorStateList(context, R.attr.colorControlNormal)
            }
            if (arrayContains(resId, fifth as IntArray)) {
                return ContextHelper.getColorStateList(context, R.color.abc_tint_default)
            }
            if (arrayContains(resId, sixth as IntArray)) {
                return ContextHelper.getColorStateList(context, R.color.abc_tint_btn_checkable)
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return ContextHelper.getColorStateList(context, R.color.abc_tint_seek_thumb)
            }
            return null
        }
        return ContextHelper.getColorStateList(context, R.color.abc_tint_spinner)
    }

    fun items(name: String): String? {
        return (fourth as HeaderList).get(name)
    }

    fun isOverLimit(constraint: ConstraintRecord): Boolean {
        // Looks at the occurrence that sits count places from the end of the ascending list, and
        // reports over-limit when it lies within range milliseconds of now. With count 3, range
        // 60000, timestamps 10, 50000, 70000 and 80000, and now 100000, index 1 gives 50000;
        // 100000 minus 50000 is 50000, which is within 60000, so the result is true. An uncached
        // constraint, or one with fewer than count occurrences, returns false.
        val occurrences = (first as Map<ConstraintRecord, List<OccurrenceRecord>>)[constraint]
        var overLimit = false
        if (occurrences != null && occurrences.size >= constraint.count) {
            val timeStamp = occurrences[occurrences.size - constraint.count].timeStamp
            if (System.currentTimeMillis() - timeStamp <= constraint.range) {
                overLimit = true
            }
        }
        return overLimit
    }

    fun isAnyOverLimit(constraints: Collection<ConstraintRecord>): Boolean {
        if (constraints.isEmpty()) {
            return false
        }
        // Holding the lock in third keeps recordOccurrences from changing the cached lists during
        // the scan. The scan stops at the first constraint that is over its limit.
        synchronized(third!!) {
            for (constraint in constraints) {
                if (isOverLimit(constraint)) {
                    return true
                }
            }
        }
        return false
    }

    fun launchApplication() {
        // If the notification carries a content PendingIntent, it is sent and the method returns,
        // even when sending fails because the intent was canceled.
        if ((fourth as Intent).extras != null) {
            val contentIntent = (fourth as Intent).extras!!
                .get("com.urbanairship.push.EXTRA_NOTIFICATION_CONTENT_INTENT") as PendingIntent?
            if (contentIntent != null) {
                try {
                    contentIntent.send()
                } catch (e: PendingIntent.CanceledException) {
                    UALog.d("Failed to send notification's contentIntent, already canceled.")
                }
                return
            }
        }
        // Otherwise the package launch intent starts only when the boolean read from the airship
        // instance is true. The push bundle is attached, and a missing launch intent is only
        // logged.
        if ((sixth as UAirship).d.r) {
            val launchIntent = (fifth as Context).packageManager.getLaunchIntentForPackage(UAirship.e())
            if (launchIntent != null) {
                launchIntent.flags = 805306368
                launchIntent.putExtra(
                    "com.urbanairship.push.EXTRA_PUSH_MESSAGE_BUNDLE",
                    ((third as NotificationInfo).message as PushMessage).d()
                )
                launchIntent.setPackage(null)
                UALog.i("Starting application's launch intent.")
                (fifth as Context).startActivity(launchIntent)
            } else {
                UALog.i("Unable to launch application. Launch intent is unavailable.")
            }
        }
    }

    fun build(): RequestBuilder {
        // Copies the request into a new builder. The tags become a fresh mutable copy, so editing
        // the builder does not change this instance, and the headers start from
        // HeaderList.newBuilder.
        val builder = RequestBuilder(0)
        builder.tags = LinkedHashMap<Any?, Any?>()
        builder.url = second as Url
        builder.method = third as String
        builder.body = fifth as Body?
        builder.tags = if ((sixth as Map<*, *>).isEmpty()) {
            LinkedHashMap<Any?, Any?>()
        } else {
            (sixth as Map<Any?, Any?>).toMutableMap()
        }
        builder.headers = (fourth as HeaderList).newBuilder()
        return builder
    }

    fun onCreateActionMode(mode: ActionMode?, menu: Menu?) {
        // requireNotNull throws IllegalArgumentException when either argument is null. One menu
        // item is added for each non-null callback.
        requireNotNull(menu)
        requireNotNull(mode)
        if (third as Function0<*>? != null) {
            addMenuItem(menu, MenuItemOption.Copy)
        }
        if (fourth as Function0<*>? != null) {
            addMenuItem(menu, MenuItemOption.Paste)
        }
        if (fifth as Function0<*>? != null) {
            addMenuItem(menu, MenuItemOption.Cut)
        }
        if (sixth as Function0<*>? != null) {
            addMenuItem(menu, MenuItemOption.SelectAll)
        }
    }

    fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
        // Synchronises the four items with the current callbacks and returns true. It returns
        // false without touching anything when the mode or the menu is null.
        if (mode != null && menu != null) {
            addOrRemoveMenuItem(menu, MenuItemOption.Copy, third as Function0<*>?)
            addOrRemoveMenuItem(menu, MenuItemOption.Paste, fourth as Function0<*>?)
            addOrRemoveMenuItem(menu, MenuItemOption.Cut, fifth as Function0<*>?)
            addOrRemoveMenuItem(menu, MenuItemOption.SelectAll, sixth as Function0<*>?)
            return true
        }
        return false
    }

    override fun toString(): String {
        when (kind) {
            // Only the request role has a custom format. GET with headers a:1 and b:2 and no tags
            // prints "Request{method=GET, url=..., headers=[a:1, b:2]}". Empty headers or empty
            // tags are left out of the output.
            12 -> {
                val builder = StringBuilder("Request{method=")
                builder.append(third as String?)
                builder.append(", url=")
                builder.append(second as Url?)

                if ((fourth as HeaderList).size() != 0) {
                    builder.append(", headers=[")
                    (fourth as HeaderList).forEachIndexed { i, (str3, value) ->
                        if (i > 0) {
                            builder.append(", ")
                        }
                        builder.append(str3)
                        builder.append(':')
                        builder.append(value)
                    }
                    builder.append(']')
                }

                if (!(sixth as Map<*, *>).isEmpty()) {
                    builder.append(", tags=")
                    builder.append(sixth as Map<*, *>)
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    // Handles a notification dismissal or response intent; the result tells whether it was handled.
    fun process(): PendingResult {
        val result = PendingResult()
        // Both an intent action and a parsed notification are required. Without them the result is
        // set to false immediately.
        if ((fourth as Intent).action != null && third as NotificationInfo? != null) {
            UALog.v("Processing intent: %s", (fourth as Intent).action)
            when ((fourth as Intent).action) {
                "com.urbanairship.push.ACTION_NOTIFICATION_DISMISSED" -> {
                    UALog.i("Notification dismissed: %s", third as NotificationInfo?)
                    // A dismissal forwards the notification's delete intent if there is one. A
                    // canceled intent is only logged, and the result is still true.
                    if ((fourth as Intent).extras != null) {
                        val deleteIntent = (fourth as Intent).extras!!
                            .get("com.urbanairship.push.EXTRA_NOTIFICATION_DELETE_INTENT") as PendingIntent?
                        if (deleteIntent != null) {
                            try {
                                deleteIntent.send()
                            } catch (e: PendingIntent.CanceledException) {
                                UALog.d("Failed to send notification's deleteIntent, already canceled.")
                            }
                        }
                    }
                    result.setResult(true)
                }
                "com.urbanairship.push.ACTION_NOTIFICATION_RESPONSE" -> {
                    var situation = 0
                    // finishTask is built around result. It either runs at the end of this branch
                    // or is handed on with the actions.
                    val finishTask = TaskRunnable(21, this, result)
                    UALog.i("Notification response: %s, %s", third as NotificationInfo?, second as ButtonInfo?)
                    val responseButton = second as ButtonInfo?
                    if (responseButton == null || responseButton.isForeground) {
                        val analytics = (sixth as UAirship).e
                        val sendId = ((third as NotificationInfo).message as PushMessage).f()
                        UALog.d("Setting conversion send ID: %s", sendId)
                        analytics.conversionSendId = sendId
                        val metadataAnalytics = (sixth as UAirship).e
                        val metadata = ((third as NotificationInfo).message as PushMessage).e
                            .get("com.urbanairship.metadata") as String?
                        UALog.d("Setting conversion metadata: %s", metadata)
                        metadataAnalytics.conversionMetadata = metadata
                    }
                    val buttonInfo = second as ButtonInfo?
                    if (buttonInfo != null) {
                        val event = InteractionEvent(third as NotificationInfo, buttonInfo)
                        (sixth as UAirship).e.addEvent(event)
                        val context = fifth as Context
                        val notificationManager = NotificationManagerHelper(context)
                        val notificationInfo = third as NotificationInfo
                        val tag = notificationInfo.notificationTag as String?
                        val id = notificationInfo.notificationId
                        notificationManager.manager.cancel(tag, id)
                        if ((second as ButtonInfo).isForeground) {
                            launchApplication()
                        }
                    } else {
                        launchApplication()
                    }
                    // For every in-app listener, a message that has a send id and an in_app entry
                    // starts a schedule lookup. The results arrive through a SourceAdapter
                    // callback.
                    for (listener in (sixth as UAirship).h.u as CopyOnWriteArrayList<InAppPushListener>) {
                        val notificationInfo = third as NotificationInfo
                        val message = notificationInfo.message as PushMessage
                        if (message.f() != null && message.e.containsKey("com.urbanairship.in_app")) {
                            listener.manager.engine.getSchedules(message.f())
                                .addResultCallback(SourceAdapter(listener, message, 2))
                        }
                    }
                    val bundle = Bundle()
                    bundle.putParcelable("com.urbanairship.PUSH_MESSAGE", (third as NotificationInfo).message as PushMessage)
                    val actions: Map<*, *>?
                    if (second as ButtonInfo? != null) {
                        val payload = (fourth as Intent)
                            .getStringExtra("com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ACTIONS_PAYLOAD")
                        var buttonActions: HashMap<String, ActionValue>?
                        if (!Strings.isEmpty(payload)) {
                            buttonActions = HashMap()
                            try {
                                val json = JsonNode.parse(payload).getMap()
                                if (json != null) {
                                    for (entry in json) {
                                        buttonActions[entry.key] = ActionValue(entry.value)
                                    }
                                }
                            } catch (e: JsonParseException) {
                                UALog.e(e, "Failed to parse actions for push.")
                            }
                            val remoteInput = (second as ButtonInfo).remoteInput as Bundle?
                            if (remoteInput != null) {
                                bundle.putBundle("com.urbanairship.REMOTE_INPUT", remoteInput)
                            }
                            situation = if ((second as ButtonInfo).isForeground) 4 else 5
                        } else {
                            buttonActions = null
                        }
                        actions = buttonActions
                    } else {
                        actions = ((third as NotificationInfo).message as PushMessage).b()
                        situation = 2
                    }
                    // Non-empty actions are handed, together with the bundle, the situation and
                    // finishTask, to a runnable on the executor in first. With no actions,
                    // finishTask runs at once on the calling thread.
                    if (actions != null && !actions.isEmpty()) {
                        (first as Executor).execute(
                            androidx.recyclerview.widget.e_2(this, actions, bundle, situation, finishTask, 1)
                        )
                    } else {
                        finishTask.run()
                    }
                }
                else -> {
                    UALog.e("NotificationIntentProcessor - Invalid intent action: %s", (fourth as Intent).action)
                    result.setResult(false)
                }
            }
            return result
        }
        UALog.e("NotificationIntentProcessor - invalid intent %s", fourth as Intent?)
        result.setResult(false)
        return result
    }

    fun recordOccurrences(constraintIds: HashSet<String>) {
        // An empty set returns before taking the lock or queueing any work.
        if (constraintIds.isEmpty()) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // All occurrences in one call share a single timestamp. Each is appended to the in-memory
        // list and to every cached list whose constraint id matches, under the lock, so
        // isOverLimit sees it at once without reloading. A DeferredRunnable is then queued on the
        // serial executor.
        synchronized(third!!) {
            for (constraintId in constraintIds) {
                val occurrence = OccurrenceRecord()
                occurrence.parentConstraintId = constraintId
                occurrence.timeStamp = currentTimeMillis
                (second as MutableList<OccurrenceRecord>).add(occurrence)
                for (entry in (first as Map<ConstraintRecord?, MutableList<OccurrenceRecord>>).entries) {
                    val key = entry.key
                    if (key != null && constraintId == key.constraintId) {
                        entry.value.add(occurrence)
                    }
                }
            }
        }
        (sixth as Executor).execute(DeferredRunnable(this, 23))
    }

    suspend fun unfollowAll(oldList: List<Favourite>) {
        // Suspends until the listener resumes the continuation from the send callback. Each
        // favourite becomes one "unfollowed" action in a single batch. If the callback never
        // fires, the coroutine stays suspended.
        suspendCoroutine<Unit> { continuation ->
            val sender = fourth as UasActionSender
            val listener = ContinuationListener(continuation)
            val actions = oldList.map { favourite ->
                val itemId = favourite.itemId
                val builder = UASFollowBuilder()
                builder.action = "unfollowed"
                builder.id = itemId
                builder.type = favourite.itemType
                builder.build()
            }
            sender.followsClient().sendFollows(actions, ResultCallback(listener))
        }
    }

    suspend fun favourite(favourite: Favourite) {
        // Sends a single "favourited" action, built with buildFavourite, through the favourites
        // client rather than the follows client.
        suspendCoroutine<Unit> { continuation ->
            val sender = fourth as UasActionSender
            val listener = ContinuationListener(continuation)
            val actions = ArrayList<Any?>()
            val builder = UASFollowBuilder()
            builder.action = "favourited"
            builder.id = favourite.itemId
            builder.type = favourite.itemType
            actions.add(builder.buildFavourite())
            sender.favouritesClient().sendFavourites(actions, ResultCallback(listener))
        }
    }

    suspend fun followAll(newList: List<Favourite>) {
        // Mirrors unfollowAll with "followed" actions and the same suspension rules.
        suspendCoroutine<Unit> { continuation ->
            val sender = fourth as UasActionSender
            val listener = ContinuationListener(continuation)
            val actions = newList.map { favourite ->
                val builder = UASFollowBuilder()
                builder.action = "followed"
                builder.id = favourite.itemId
                builder.type = favourite.itemType
                builder.build()
            }
            sender.followsClient().sendFollows(actions, ResultCallback(listener))
        }
    }

    fun reportPageSummaries(layoutContext: LayoutContext, currentTime: Long) {
        // For each summary with a current page, the time spent on it is appended as a final
        // PageView before reporting; shown at 1000 and reported at 4500, for example, gives 3500
        // ms. Summaries without a current page are skipped. Each views list is changed in place,
        // so a second call appends another view. Invalid events are logged and skipped.
        for (entry in (fifth as Map<Any?, PageSummary>).entries) {
            val summary = entry.value
            val page = summary.current
            val views = summary.views
            if (page != null) {
                val duration = currentTime - summary.displayTime
                views.add(PageView(page.pageId, page.pageIndex, duration))
            }
            val currentPage = summary.current ?: continue
            try {
                val event = PagerSummaryEvent.create(third as String, first as MessageSource, currentPage, views)
                event.layoutContext = layoutContext
                (second as DisplayReporter).report(event)
            } catch (e: IllegalArgumentException) {
                UALog.e("pagerSummary InAppReportingEvent is not valid!", e)
            }
        }
    }
}
