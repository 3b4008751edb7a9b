package app.store

import api.AuthFlow
import api.AuthFlowHolder
import app.core3.PushActionHandler
import app.dashboard2.ResponseParser
import app.model2.Nation
import auth.callback.AuthResult
import request.HttpRequestBuilder
import java.net.URLEncoder

class FetchPosition (private val client: PushActionHandler, private val nation: Nation) {

    suspend fun fetch(): AuthResult {
        // The casts throw ClassCastException if secondary is not an AuthFlowHolder.
        val auth = (client.secondary as AuthFlow) as AuthFlowHolder
        // Encoding keeps characters like & or spaces in the id from breaking the query string.
        val nationleid = URLEncoder.encode(nation.id, "utf-8")
        val url = auth.flowName+"/pos?nationId="+nationleid+"&profile=app"
        val factory = HttpRequestBuilder
                .fromUrl(url)
                .addPart(ResponseParser(2))
                .build()
        return auth.flow.execute(factory)
    }
    
}
