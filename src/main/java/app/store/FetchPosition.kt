/*
 * Builds a request for a nation's position data and passes it to the auth flow's validate step,
 * returning its LoadFailure result.
 */
package app.store

import api.AuthFlow
import api.AuthFlowHolder
import app.dashboard2.ResponseParser
import app.model2.Nation
import auth.callback.LoadFailure
import request.HttpRequestBuilder
import java.net.URLEncoder

class FetchPosition (private val client: AuthFlow, private val nation: Nation) {

    suspend fun fetch(): LoadFailure {
        // The cast throws ClassCastException if the content service is not an AuthFlowHolder.
        val auth = client as AuthFlowHolder
        // The nation id is URL-encoded as UTF-8 so it is valid in the query string; for example, a
        // space becomes "+".
        val nationleid = URLEncoder.encode(nation.id, "utf-8")
        val url = auth.flowName+"/pos?nationId="+nationleid+"&profile=app"
        // The response is read by a ResponseParser part built with 2.
        val factory = HttpRequestBuilder
                .fromUrl(url)
                .addPart(ResponseParser(2))
                .build()
        return auth.flow.validate(factory)
    }
    
}
