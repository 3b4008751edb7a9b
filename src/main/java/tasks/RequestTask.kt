package tasks

import app.storage.HttpService
import auth.callback.ErrorCallback
import auth.callback.SuccessCallback
import core.CancelSignal
import request.HttpRequest

/**
 * Runs one request of an HttpService on the service's executor and reports the outcome: the
 * response of a success (code 1) to onSuccess, the error of any other result to onError.
 * HttpService.load passes kind 2.
 */
class RequestTask(
    val service: HttpService,
    val request: HttpRequest,
    val cancellable: CancelSignal,
    val onSuccess: SuccessCallback,
    val onError: ErrorCallback,
    val kind: Int
) : Runnable {
    override fun run() {
        val result = service.performRequest(request, cancellable)
        if (result.code == 1) {
            onSuccess.success(result.response)
        } else {
            onError.error(result.error)
        }
    }
}
