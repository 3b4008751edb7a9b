package app.authui

import androidx.room.RoomDatabase
import app.compat.AppUtils
import app.media.MediaSelectorRequest
import androidx.room.RoomSQLiteQuery
import app.model2.YourContentDao
import kotlin.jvm.internal.Lambda
import app.model2.ContentQueryCallable2
import app.dashboard.saved.SubjectMode
import app.dashboard.saved.SubjectModeMapping
import app.dashboard.saved.YourContentViewModel
import java.util.Locale
import obnovo.AllSubjects
import obnovo.ObnoVoIndexFragment
import obnovo.SubjectFilter
import obnovo.TelleNiaSubject
import uk.co.quarator.httpclient.useragent.UserAgent
import uk.co.quarator.maf.stats.UserActionStatEvent
import uk.co.quarator.smpan.PlayRequestBuilderFactory

/**
 * Runs one of several behaviours chosen by kind. The type of captured and of the argument depends
 * on kind, and a mismatch throws ClassCastException. Kind 2 is the Saved tab's filter, kind 4 the
 * daily lessons' subject filter, kinds 5 and 6 the play request factory's media selector request;
 * the other kinds are set aside in MultiCaseLambdaRoles.kt.
 */
class MultiCaseLambda(
    val captured: Any?,
    val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    // Builds the media content request for the given id and stores it on the captured builder.
    fun resolveMediaContent(id: String): MediaSelectorRequest {
        val builder = captured as PlayRequestBuilderFactory
        val client = builder.mediaSelectorClient
        // With no client on the builder, a user agent is built from the product's name and version
        // and the request is made for "mobile-phone-main".
        val identifier = if (client != null) {
            MediaSelectorRequest(id, client)
        } else {
            MediaSelectorRequest(id, UserAgent(builder.productName, builder.productVersion), "mobile-phone-main", null)
        }
        // The request is stored on the builder before it is registered, and read back as the
        // result.
        builder.mediaContentVpid = identifier
        AppUtils.registerConnectivityReceiver(identifier, builder.context)
        return builder.mediaContentVpid
    }

    override operator fun invoke(arg: Any?): Any? {
        return when (kind) {
            4 -> {
                val filter = arg as SubjectFilter
                val viewModel = (captured as ObnoVoIndexFragment).viewModel
                // A fixed English locale keeps the key independent of the device language. For
                // example, "Maths Skills" becomes "maths_skills".
                val subject = when (filter) {
                    is AllSubjects -> "all_subjects"
                    is TelleNiaSubject -> filter.subject.lowercase(Locale.ENGLISH).replace(" ", "_")
                    else -> throw NoWhenBranchMatchedException()
                }
                // The click is reported before the filter is posted.
                UserActionStatEvent.event("click", "daily_lesson_filter_$subject", HashMap()).announce()
                viewModel.filterLiveData.postValue(filter)
                Unit
            }
            5, 6 -> resolveMediaContent(arg as String)
            else -> {
                val kind = arg as SubjectMode?
                val code = if (kind == null) -1 else SubjectModeMapping.switchMap[kind.ordinal]
                val model = captured as YourContentViewModel
                // Codes 1, 2 and 3 select all content, study guides or decks, newest first. Each
                // LiveData watches the yourContent table, so it re-queries when that table
                // changes.
                when (code) {
                    1 -> {
                        val dao = model.dao as YourContentDao
                        val query = RoomSQLiteQuery.acquire("SELECT * from yourContent ORDER BY created DESC", 0)
                        val database = dao.database as RoomDatabase
                        database.invalidationTracker.createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(dao, query, 2))
                    }
                    2 -> {
                        val dao = model.dao as YourContentDao
                        val query = RoomSQLiteQuery.acquire("SELECT * from yourContent WHERE type IS 'STUDY_GUIDE' ORDER BY created DESC", 0)
                        val database = dao.database as RoomDatabase
                        database.invalidationTracker.createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(dao, query, 3))
                    }
                    3 -> {
                        val dao = model.dao as YourContentDao
                        val query = RoomSQLiteQuery.acquire("SELECT * from yourContent WHERE type IS 'DECK' ORDER BY created DESC", 0)
                        val database = dao.database as RoomDatabase
                        database.invalidationTracker.createLiveData(arrayOf("yourContent"), false, ContentQueryCallable2(dao, query, 4))
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
