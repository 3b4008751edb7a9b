package app.store

import api.AuthFlow
import app.callback.CallbackAdapter
import app.callback.UasActionSender
import app.config2.ProgrammeOfStudySync
import app.dashboard2.NationRepository
import api.AuthFlowHolder
import app.model2.Nation
import app.model2.ProgrammeOfStudy
import auth.callback.LoadFailure
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException
import org.json.JSONObject
import request.HttpRequestBuilder
import requests.RequestKeyBuilder

/**
 * Where the programme-of-study page gets and saves its data: the nations and their programmes of
 * study from the content service (einstein), the user's subjects and nation on the personalisation
 * service (newton), and follows of programmes of study on the activity service (UAS). Requests run on the
 * IO dispatcher.
 */
class SubjectsRepository(
    val einsteinHttpApi: AuthFlow,
    val newtonHttpApi: AuthFlow,
    val yourSubjectsApiVersion: String,
    val ioCoroutineDispatcher: CoroutineDispatcher,
    val uasActionSender: UasActionSender,
    val newtonSettingsDataSynchroniser: NationRepository,
    val mySubjectsDataSynchroniser: ProgrammeOfStudySync
) {

    suspend fun fetchNations(): LoadFailure = withContext(ioCoroutineDispatcher) {
        FetchNationsLambda(einsteinHttpApi).invoke(this) as LoadFailure
    }

    suspend fun fetchPoS(nation: Nation): LoadFailure = withContext(ioCoroutineDispatcher) {
        FetchPosition(einsteinHttpApi, nation).fetch()
    }

    suspend fun fetchYourSubjects(): LoadFailure = withContext(ioCoroutineDispatcher) {
        FetchYourSubjects(newtonHttpApi, yourSubjectsApiVersion).fetch()
    }

    /**
     * Makes the nation the user's: sent to the personalisation service as their settings, then
     * stored. Throws when the service refuses it.
     */
    suspend fun saveNation(nation: Nation) {
        val result = withContext(ioCoroutineDispatcher) {
            val holder = newtonHttpApi as AuthFlowHolder
            val request = HttpRequestBuilder.fromUrl(holder.flowName + "/my/settings").apply {
                method = "POST"
                headers["Content-Type"] = "application/json"
                body = JSONObject().put("nation", JSONObject().put("id", nation.id).put("label", nation.label)).toString()
            }.build()
            holder.flow.validate(request)
        }
        if (result.code != 1) throw IOException("The personalisation service refused the nation (${result.code})")
        newtonSettingsDataSynchroniser.nationDao.insertNation(nation)
    }

    /**
     * Unfollows each programme of study; throws when the activity service refuses one.
     */
    suspend fun applyFollowUpdates(unfollowed: List<ProgrammeOfStudy>) {
        for (programme in unfollowed) {
            sendFollowAction(programme, "unfollowed")
        }
    }

    /**
     * Follows each programme of study; throws when the activity service refuses one.
     */
    suspend fun sendFollows(followed: List<ProgrammeOfStudy>) {
        for (programme in followed) {
            sendFollowAction(programme, "followed")
        }
    }

    private suspend fun sendFollowAction(programme: ProgrammeOfStudy, action: String) {
        val key = RequestKeyBuilder().apply {
            label = action
            type = "biteprogrammeofstudy"
            id = programme.id
        }.build()
        suspendCoroutine<Unit> { continuation ->
            uasActionSender.createFollowsManager().execute(key, CallbackAdapter(ContinuationCallback(continuation)))
        }
    }
}
