/*
 * Wraps the Urban Airship SDK for analytics events and channel tags. recordEvent sends one custom
 * event with a single string property, updateTags replaces one tag set with another in a single
 * edit, and updateCountryTags clears the four nation tags before adding the user's.
 */
package tags

import android.util.Pair
import app.model2.Nation
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent

object TagHelper {
    @Suppress("UNCHECKED_CAST")
    fun recordEvent(eventName: String, property: Pair<*, *>) {
        // Both halves of the pair are cast to String, so a value of any other type throws
        // ClassCastException.
        UAirship.shared().analytics.addEvent(CustomEvent.newBuilder(eventName).addProperty(property.first as String, property.second as String).build())
    }

    fun updateTags(oldTags: ArrayList<String>, newTags: ArrayList<String>) {
        UAirship.shared().channel.editTags()
            .removeTags(oldTags.toMutableSet())
            .addTags(newTags.toMutableSet())
            .apply()
    }

    fun updateCountryTags(userCountry: Nation) {
        // All four nation names are removed and the user's label is added in the same edit, which
        // is then applied.
        val tagsForCountries = mutableSetOf("England", "Scotland", "Wales", "Northern Ireland")
        UAirship.shared().channel.editTags()
                .removeTags(tagsForCountries)
                .addTag(userCountry.label)
                .apply()
    }
}
