/*
 * On every bus event, whatever its type, schedules a wipe of all Room tables on diskExecutor so
 * the work leaves the announcing thread, carrying the retained items through the wipe.
 */
package uk.co.quarator.solmevan.eventconsumers

import java.util.concurrent.Executor
import uk.co.quarator.solmevan.room.AppRoomDatabase
import uk.co.quarator.maf.eventbus.MAFEventBus

class ClearRoomOnOBTADEXSignedOutEventConsumer(
    private val roomDatabase: AppRoomDatabase,
    private val diskExecutor: Executor
) : MAFEventBus.Consumer {
    override fun eventReceived(event: MAFEventBus.Event) {
        diskExecutor.execute {
            runClearRoom()
        }
    }

    // Keeps the retained items across the wipe of all tables
    private fun runClearRoom() {
        // The load must come before clearAllTables and the reinsert after it, or the retained rows
        // would be lost.
        val bookmarkList = roomDatabase.contentDao().loadRetainedItems()
        roomDatabase.clearAllTables()
        roomDatabase.contentDao().insertRetainedItems(bookmarkList)
    }

}
