/*
 * A retry action held by UI states; invoking it calls the owner's load() for every mode.
 */
package obnovo

class RetryLambda(private val owner: ObnoVoIndexViewModel, val mode: Int) : () -> Unit {
  override fun invoke() {
    when (mode) {
      0 -> owner.load()
      1 -> owner.load()
      else -> owner.load()
    }
  }
}
