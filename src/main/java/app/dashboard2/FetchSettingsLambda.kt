package app.dashboard2

import api.AuthFlowHolder
import request.HttpRequestBuilder

import kotlinx.coroutines.CoroutineScope

/**
 * Request block for the user's settings; the response is parsed by [ResponseParser] kind 0.
 */
fun fetchSettingsBlock(owner: MySettingsDataSource): suspend CoroutineScope.() -> Any? = {
    val factory = owner.newtonHttpApi as AuthFlowHolder
    val mode = factory.mode
    val builder = HttpRequestBuilder.fromUrl(factory.flowName + "/my/settings")
        .addPart(ResponseParser(0)).build()
    factory.flow.validate(builder)
}
