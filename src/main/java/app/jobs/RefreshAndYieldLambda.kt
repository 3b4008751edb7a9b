/*
 * Refreshes one source. With no cached data, it refreshes directly. Otherwise it clears the
 * matching payload's value, only if that value still holds this info, removes the source from the
 * active set and fetches it again. Either way, it yields before running onComplete.
 */
package app.jobs

import app.sync.RemoteDataPayload
import app.sync.ServiceLink
import app.sync.ShareScope
import app.support.RetryCounter
import kotlinx.coroutines.yield

suspend fun SourceRepository.refreshAndYield(
  remoteDataInfo: ServiceLink?,
  source: ShareScope,
  onComplete: Runnable
) {
  val retryCounter: RetryCounter? = retryCounters[source]
  if (!this.hasCachedData(remoteDataInfo)) {
    this.refreshSource(remoteDataInfo, source)
  } else {
    if (remoteDataInfo != null) {
      val payload: RemoteDataPayload? = this.remoteDataStore.payloads.find { it.id == remoteDataInfo.id }
      if (payload != null) {
        val lock = payload.lock
        lock.lock()
        try {
          payload.value?.let { currentRemoteData ->
            if (currentRemoteData.info == remoteDataInfo) {
              payload.value = null
            }
          }
        } finally {
          lock.unlock()
        }
      }
    }
    this.activeSources.remove(source)
    this.fetchSource(source)
  }
  yield()
  onComplete.run()
}
