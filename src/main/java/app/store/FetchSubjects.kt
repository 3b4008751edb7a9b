/*
 * Requests the subjects list from the settings source's HTTP API and executes it, attaching a
 * BodyParser part that wraps ProgrammesParser.
 */
package app.store

import api.AuthFlowHolder
import app.dashboard2.MySettingsDataSource
import auth.callback.AuthResult
import request.HttpRequestBuilder

/**
 * Loads the user's existing subjects.
 */
class FetchSubjects (private val repo: MySettingsDataSource){


    suspend fun fetch(): AuthResult {

        // The cast throws ClassCastException if newtonHttpApi is not an AuthFlowHolder.
        val flow = repo.newtonHttpApi as AuthFlowHolder
        val request = HttpRequestBuilder
            .fromUrl(flow.flowName + "/my/subjects")
            .addPart(BodyParser(0, ProgrammesParser))
            .build()

        return flow.flow.execute(request)
    }

}
