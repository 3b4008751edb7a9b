package app.store

import api.AuthFlowHolder
import app.core3.ServiceFactory
import app.dashboard2.ResponseParser
import kotlinx.coroutines.CoroutineScope
import request.HttpRequestBuilder

class FetchNationsLambda(val api: ServiceFactory) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        // Throws ClassCastException unless the factory's config is an AuthFlowHolder.
        val config = api.config as AuthFlowHolder
        // For example, a flowName of "x" gives the URL "x/nations".
        val flowUrl = config.flowName + "/nations"
        val simpleRequest = HttpRequestBuilder.fromUrl(flowUrl).addPart(ResponseParser(1)).build()
        val result = config.flow.execute(simpleRequest)
        return result
    }
}
