package app.reader

/**
 * The sign-in manager's callbacks as the native sign-in form uses them: fetchPage turns a name and
 * password into a code, fetchTitle exchanges the code for tokens.
 */
interface ReaderApi {
    fun start()
    fun stop()
    fun cancel()
    suspend fun fetchTitle(code: String): Result<Any?>
    suspend fun fetchPage(code: String, scope: String): Result<Any?>
    fun onSuccess()
}
