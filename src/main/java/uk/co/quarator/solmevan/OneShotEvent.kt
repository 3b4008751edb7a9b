package uk.co.quarator.solmevan

/**
 * An event exposed via a LiveData that should only be handled once.
 */
open class OneShotEvent {
  /**
   * This flag never resets, so every call to handle() after the first returns false.
   */
  private var hasBeenHandled = false

  /**
   * Marks the event as handled; returns true only the first time it is called.
   */
  fun handle(): Boolean {
    return if (hasBeenHandled) {
      false
    } else {
      hasBeenHandled = true
      true
    }
  }
}
