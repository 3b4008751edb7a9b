package uk.co.quarator.uas

import auth.callback.ErrorCallback
import auth.callback.SuccessCallback
import callback.ResultCallback
import images.InlineImageConfig
import network.UasRequestClient
import org.json.JSONObject
import request.HttpRequestBuilder
import uk.co.quarator.uas.serverModels.UASActivityEvent

/**
 * Posts an activity event to the activity service: POST {base URL}/{activity type} with the event
 * as JSON, the service's API key in X-API-Key and the given headers. The callback hears of the
 * answer on the HTTP client's thread: onSuccess with the given value, or onFailure with the status.
 */
fun UasRequestClient.sendActivity(
    event: UASActivityEvent,
    activityType: String,
    callback: ResultCallback,
    headers: Map<String, String>,
    successValue: Any? = event
) {
    val body = JSONObject().apply {
        put("resourceDomain", event.resourceDomain)
        put("resourceType", event.resourceType)
        put("resourceId", event.resourceId)
        put("action", event.action)
        put("actionContext", event.actionContext ?: JSONObject.NULL)
        put("metaData", JSONObject(event.metaData ?: emptyMap<String, String>()))
    }
    val builder = HttpRequestBuilder.fromUrl("$baseUrl/$activityType")
    @Suppress("UNCHECKED_CAST")
    (builder.headers as MutableMap<String, String>).apply {
        putAll(headers)
        put("Content-Type", "application/json")
        endpoint.apiKey?.let { put("X-API-Key", it) }
    }
    builder.method = "POST"
    builder.body = body.toString()
    val client = httpClient
    if (client == null) {
        callback.onFailure(InlineImageConfig(0, "No HTTP client for the activity service"))
        return
    }
    client.load(
        builder.build(),
        SuccessCallback { callback.onSuccess(successValue) },
        ErrorCallback { error -> callback.onFailure(InlineImageConfig(error.code, "Activity service answered ${error.code}")) }
    )
}
