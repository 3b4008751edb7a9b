package content

/**
 * Told of an error met while rubik's ContentView turns content items into cells.
 */
interface ErrorListener {
    fun onError(e: Throwable)
}
