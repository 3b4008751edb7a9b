package app.dashboard2

import api.AuthFlow
import api.AuthFlowHolder
import auth.callback.LoadFailure
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import request.HttpRequestBuilder

/**
 * The user's settings and subjects on the personalisation service ("newton"): /my/settings gives
 * the user's nation, /my/subjects their programmes of study. Requests run on the IO context.
 */
class MySettingsDataSource(val newtonHttpApi: AuthFlow, private val ioContext: CoroutineContext = Dispatchers.IO) {

    /**
     * The result holds, on success (code 1), the user's programmes of study parsed by
     * ResponseParser kind 2.
     */
    suspend fun fetchMySubjects(): LoadFailure = withContext(ioContext) {
        val holder = newtonHttpApi as AuthFlowHolder
        val request = HttpRequestBuilder.fromUrl(holder.flowName + "/my/subjects")
            .addPart(ResponseParser(2)).build()
        holder.flow.validate(request)
    }

    /**
     * The result holds, on success, the user's nation (or null) parsed by ResponseParser kind 0.
     */
    suspend fun fetchMySettings(): Any? = withContext(ioContext, fetchSettingsBlock(this))
}
