/*
 * Wraps an EinsteinApiHolder and exposes it as a read-only dataSource.
 */
package app.caldaren

class CaldaRenDataSourceHolder(caldaRenDataSource: EinsteinApiHolder) {
    val dataSource: EinsteinApiHolder = caldaRenDataSource
}
