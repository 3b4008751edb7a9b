package network

import auth.callback.Cancellable
import auth.callback.ErrorCallback
import auth.callback.ImageLoader2
import auth.callback.ImageResponse
import auth.callback.LoadError
import auth.callback.LoadFailure
import auth.callback.SuccessCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import request.HttpRequest
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The auth toolkit's own HTTP client (remote config, IDCTA config, token calls). It keeps the
 * error codes of the app's HTTP client: 1010 no answer, 1050 unusable URL, 1051 unsupported
 * method, 1070 an answer outside 2xx (the response travels with it).
 */
class NetworkClient(
    private val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
) : ImageLoader2 {

    override fun load(request: HttpRequest, onSuccess: SuccessCallback, onError: ErrorCallback): Cancellable {
        val okRequest = toOkHttp(request) ?: run {
            onError.error(LoadError(if (request.method in METHODS) 1050 else 1051, null))
            return Cancellable { }
        }
        val call = okHttpClient.newCall(okRequest)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onError.error(LoadError(1010, null))
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.use { toResult(it) }
                if (result.code == 1) onSuccess.success(result.response) else onError.error(result.error)
            }
        })
        return Cancellable { call.cancel() }
    }

    /** Runs the request on the calling thread. */
    override fun validate(request: HttpRequest): LoadFailure {
        val okRequest = toOkHttp(request)
            ?: return LoadFailure.failure(LoadError(if (request.method in METHODS) 1050 else 1051, null))
        return try {
            okHttpClient.newCall(okRequest).execute().use { toResult(it) }
        } catch (e: IOException) {
            LoadFailure.failure(LoadError(1010, null))
        }
    }

    private fun toResult(response: Response): LoadFailure {
        val body = response.body?.bytes() ?: return LoadFailure.failure(LoadError(1010, null))
        val headers = HashMap<String, String>()
        for (name in response.headers.names()) {
            headers[name] = response.header(name) ?: ""
        }
        val imageResponse = ImageResponse(body, response.code, headers, null)
        return if (response.isSuccessful) LoadFailure(1, imageResponse, null)
        else LoadFailure.failure(LoadError(1070, imageResponse))
    }

    /** Null when the URL cannot be used or the method is not GET, POST or DELETE. */
    private fun toOkHttp(request: HttpRequest): Request? {
        if (request.method !in METHODS) return null
        val builder = try {
            Request.Builder().url(request.url)
        } catch (e: IllegalArgumentException) {
            return null
        }
        for ((name, value) in request.headers) {
            builder.header(name.toString(), value.toString())
        }
        request.userAgent?.let { builder.header("User-Agent", it.toString()) }
        when (request.method) {
            "POST" -> {
                val contentType = request.headers["Content-Type"]?.toString()?.toMediaTypeOrNull()
                builder.post(request.body.toRequestBody(contentType))
            }
            "DELETE" -> builder.delete()
            else -> builder.get()
        }
        return builder.build()
    }

    companion object {
        private val METHODS = setOf("GET", "POST", "DELETE")
    }
}
