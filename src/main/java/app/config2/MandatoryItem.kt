/*
 * Dashboard row wrapping one mandatory subject; equality and hash delegate to that subject, so two
 * items match exactly when their subjects are equal.
 */
package app.config2

import app.model2.MandatorySubject

class MandatoryItem(val mandatorySubject: MandatorySubject): DashboardItem(){
  override fun toString(): String = "Mandatory(mandatorySubject=$mandatorySubject)"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MandatoryItem) return false
    if (mandatorySubject != other.mandatorySubject) return false
    return true
  }

  override fun hashCode(): Int {
    return mandatorySubject.hashCode()
  }
}
