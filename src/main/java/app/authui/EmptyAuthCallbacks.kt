package app.authui

import app.reader.ReaderApi

/**
 * [ReaderApi] whose callbacks do nothing and whose requests succeed at once.
 */
object EmptyAuthCallbacks: ReaderApi {
    override fun start() {}
    override fun stop() {}
    override fun cancel() {}
    /**
     * Both fetches return success at once, without suspending.
     */
    override suspend fun fetchTitle(name: String): Result<Boolean> = Result.success(true)
    override suspend fun fetchPage(title: String, author: String): Result<String> = Result.success("")
    override fun onSuccess() {}
}
