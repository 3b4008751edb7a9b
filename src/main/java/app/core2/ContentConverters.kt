package app.core2

import androidx.room.TypeConverter
import java.util.Date

/**
 * Room type converters of the app database: dates are stored as epoch milliseconds.
 */
class ContentConverters {
    @TypeConverter
    fun dateToTimestamp(date: Date): Long = date.time
}
