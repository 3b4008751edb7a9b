/*
 * Builds a request to the flow's /your/subjects path with an X-API-Version header and a ByteMapper
 * part wrapping ProgrammesParser, then passes it to validate.
 */
package app.store

import api.AuthFlow
import api.AuthFlowHolder
import auth.callback.LoadFailure
import request.HttpRequestBuilder

/**
 * Fetches the user's subjects, sending the API version header.
 */
class FetchYourSubjects(private val flowApi: AuthFlow, private val apiVersion: String) {

    suspend fun fetch(): LoadFailure {

       // The cast throws ClassCastException if flowApi is not an AuthFlowHolder.
       val flow = flowApi as AuthFlowHolder
       val request = HttpRequestBuilder
           .fromUrl(flow.flowName + "/your/subjects")
           .apply { headers["X-API-Version"] = apiVersion }
           .addPart(ByteMapper(1, ProgrammesParser))
           .build()
        return flow.flow.validate(request)
    }


}
