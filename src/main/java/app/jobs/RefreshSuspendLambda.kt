/*
 * Refreshes the source, then reports whether cached data now exists for it.
 */
package app.jobs

import app.sync.ServiceLink
import app.sync.ShareScope

suspend fun SourceRepository.refreshSuspend(remoteDataInfo: ServiceLink, source: ShareScope): Boolean {
    this.refreshSource(remoteDataInfo, source)
    return this.hasCachedData(remoteDataInfo)
}
