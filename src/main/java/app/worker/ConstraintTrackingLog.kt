/*
 * Holds a single WorkManager log tag, built once through Logger.tagWithPrefix.
 */
package app.worker

import androidx.work.Logger

object ConstraintTrackingLog {
    val TAG: String = Logger.tagWithPrefix("ConstraintTrkngWrkr")
}
