package app.model2

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase

/**
 * The saved-items DAO over the `yourContent` table (the decks and study guides the user has
 * saved), as the app's classes call it; constraints.db.ConstraintDao (kind 8) implements it.
 */
interface YourContentDao {
    val database: RoomDatabase

    /**
     * Whether an item with this id is saved; the LiveData follows changes to the table.
     */
    fun observeContentExists(contentId: String?): LiveData<Boolean?>

    fun insertAll(items: List<YourContent>)

    fun deleteAll()

    fun replaceAll(items: List<YourContent>)
}
