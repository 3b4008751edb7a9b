/*
 * Requests nations as a coroutine body. It casts the given AuthFlow to AuthFlowHolder, appends
 * "/nations" to its flowName to build a request with a ResponseParser part, and returns what the
 * holder's flow gives from validate.
 */
package app.store

import api.AuthFlow
import api.AuthFlowHolder
import app.dashboard2.ResponseParser
import kotlinx.coroutines.CoroutineScope
import request.HttpRequestBuilder

class FetchNationsLambda(val api: AuthFlow) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Throws ClassCastException unless the content service is an AuthFlowHolder.
        val config = api as AuthFlowHolder
        val flowUrl = config.flowName + "/nations"
        val simpleRequest = HttpRequestBuilder.fromUrl(flowUrl).addPart(ResponseParser(1)).build()
        val result = config.flow.validate(simpleRequest)
        return result
    }
}
