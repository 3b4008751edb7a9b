package uk.co.quarator.solmevan

open class OneShotEventWithContent<out T> constructor(private val content: T) {
  var hasBeenHandled = false
    private set

  /**
   * Returns the content and prevents its use again.
   */
  fun getContentIfNotHandled(): T? {
    // After the first read this returns null. Use peekContent to read the content regardless.
    return if (hasBeenHandled) {
      null
    } else {
      hasBeenHandled = true
      content
    }
  }

  /**
   * Returns the content, even if it's already been handled.
   */
  fun peekContent(): T = content
}
