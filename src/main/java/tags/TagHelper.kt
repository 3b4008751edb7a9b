package tags

import android.support.v4.media.b_2
import android.util.Pair
import app.model2.Nation
import com.urbanairship.UAirship
import eg.JsonParser
import le.ErrorEventSender
import lf.CommonAvReporting

/**
 * Tag updates are applied through commit(), and the order of the two apply steps decides tags that
 * appear in both lists.
 */
object TagHelper {
    @Suppress("UNCHECKED_CAST")
    fun recordEvent(eventName: String, property: Pair<*, *>) {
        // The pair's first must be a String key and its second a String value, or the casts throw
        // ClassCastException.
        UAirship.j().e.i(ErrorEventSender(b_2(eventName).apply { (y as MutableMap<Any?, Any?>).put(property.first as String, JsonParser.wrap(property.second as String)) }))
    }

    fun updateTags(oldTags: ArrayList<String>, newTags: ArrayList<String>) {
        CommonAvReporting(UAirship.j().i)
            .apply { tagsToAdd.removeAll(oldTags.toMutableSet()); tagsToRemove.addAll(oldTags.toMutableSet()) }
            .apply { tagsToRemove.removeAll(newTags.toMutableSet()); tagsToAdd.addAll(newTags.toMutableSet()) }
            .commit()
    }

    fun updateCountryTags(userCountry: Nation) {
        val tagsForCountries = mutableSetOf("England", "Scotland", "Wales", "Northern Ireland")
        CommonAvReporting(UAirship.j().i)
                .apply { tagsToAdd.removeAll(tagsForCountries); tagsToRemove.addAll(tagsForCountries) }
                .apply { tagsToRemove.remove(userCountry.label); tagsToAdd.add(userCountry.label) }
                .commit()
    }
}
