package app.store

import api.AuthFlow
import api.AuthFlowHolder
import app.model2.MandatorySubjectDao
import auth.callback.AuthResult
import request.HttpRequestBuilder

/**
 * Fetches the user's subjects, sending the API version header.
 */
class FetchYourSubjects(private val repo: MandatorySubjectDao) {

    suspend fun fetch(): AuthResult {

       val flow = (repo.flow as AuthFlow) as AuthFlowHolder
       // The header cast fails if apiVersion is null or not a String, so no request is built then.
       val request = HttpRequestBuilder
           .fromUrl(flow.flowName + "/your/subjects")
           .apply { headers["X-API-Version"] = repo.apiVersion as String }
           .addPart(BodyParser(1, ProgrammesParser))
           .build()
        return flow.flow.execute(request)
    }


}
