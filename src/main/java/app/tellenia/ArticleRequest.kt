/*
 * Builds the request for one article: a GET of the inherited baseEndpoint plus "/articles/" and
 * the id, with the backoff array and default scheduler handed to the superclass.
 */
package app.tellenia

import api.AuthFlow
import app.datafetch.UnavailableDataFetcher
import request.HttpRequest
import request.HttpRequestBuilder
import scheduling.Scheduler

class ArticleRequest(
    bbcHttpApi: AuthFlow,
    retryBackoff: IntArray,
    private val articleID: String,
) : UnavailableDataFetcher(bbcHttpApi, retryBackoff, Scheduler.defaultScheduler()) {

    override fun buildRequest(): HttpRequest {
        val requestBuilder = HttpRequestBuilder.fromUrl(baseEndpoint + "/articles/" + articleID)
        requestBuilder.method = "GET"
        return requestBuilder.build()
    }
}
