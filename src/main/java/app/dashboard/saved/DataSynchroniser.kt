/*
 * Holds the Room database and the content request, exposed as a plain DataFetcher, for the
 * saved-content refresh to use.
 */
package app.dashboard.saved

import app.dashboard2.DataSynchroniserContract
import app.dashboard2.YourContentRequest
import uk.co.quarator.solmevan.room.AppRoomDatabase
import uk.co.quarator.maf.services.datafetching.DataFetcher

class DataSynchroniser(val roomDatabase: AppRoomDatabase, dataFetcher: YourContentRequest) : DataSynchroniserContract {
    val dataFetcher: DataFetcher = dataFetcher
}
