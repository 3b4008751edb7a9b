package network

import app.endpoint.Endpoint
import auth.callback.ImageLoader2

/**
 * The client of the activity service (UAS): its base URL (uas_base_endpoint_test or _live), its
 * key, and the HTTP client its calls go through. A DispatchingHandler of type 23 holds it as its
 * target.
 */
class UasRequestClient(
    val httpClient: ImageLoader2?,
    val baseUrl: String?,
    val endpoint: Endpoint
)
