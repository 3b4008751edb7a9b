/*
 * Merges consent data for a name and a path key from three sources: unexpired entries in a shared
 * locked cache and two caller-supplied lookup functions. Cache matches are appended first, then
 * lookup results, into three lists, and any list left empty is returned as null.
 */
package app.resolve

import app.config3.LegacyHelper
import app.listener.StoppingListener
import app.media.MediaStateProvider
import app.media.SmpFacadeEventConsumer
import app.support.AppClock
import kotlin.concurrent.withLock

class ResourceResolver {

    private val store = LegacyHelper(AppClock.DEFAULT_CLOCK)
    var keyProvider: (suspend () -> String?)? = null
    var nameLookup: ((String) -> ConsentSummary?)? = null
    var pathLookup: ((String) -> ConsentDetails?)? = null

    suspend fun resolve(name: String, path: String?): ConsentSummary {
        // An explicit path wins, and keyProvider is asked only when path is null; a null key skips
        // both path matching in the cache and the path lookup.
        val key = path ?: keyProvider?.invoke()
        val byName = nameLookup?.invoke(name)
        val byPath = key?.let { pathLookup?.invoke(it) }
        val names = ArrayList<SmpSlotSpec>()
        val paths = ArrayList<String>()
        val keys = ArrayList<StoppingListener>()
        // Drop expired entries, then take the remaining values while holding the lock
        store.lock.withLock {
            val now = System.currentTimeMillis()
            // Removal changes the shared cache itself, not a copy, and an entry whose expiresAt
            // equals now counts as expired.
            store.cache.removeAll { it.expiresAt <= now }
            store.cache.map { it.value }
        }.forEach { entry ->
            when (val value = entry.value) {
                is ConsentSummary -> if (entry.key == name) {
                    value.names?.let(names::addAll)
                    value.paths?.let { paths += it }
                    value.keys?.let(keys::addAll)
                }
                is ConsentDetails -> if (entry.key == key) {
                    value.names?.let(names::addAll)
                    value.paths?.let { paths += it }
                    value.keys?.let { keys += it.filterAppEntries() }
                }
            }
        }
        byName?.names?.let(names::addAll)
        byName?.paths?.let { paths += it }
        byName?.keys?.let { keys += it }
        byPath?.names?.let(names::addAll)
        byPath?.paths?.let { paths += it }
        byPath?.keys?.let { keys += it.filterAppEntries() }
        // Each empty list becomes null, so a name with no matches anywhere yields a summary whose
        // three fields are all null.
        return ConsentSummary(
            names = names.takeIf { it.isNotEmpty() },
            paths = paths.takeIf { it.isNotEmpty() },
            keys = keys.takeIf { it.isNotEmpty() }
        )
    }

    companion object {
        /**
         * Detail records are filtered to APP-typed consumers, and each becomes a listener built
         * from its package name, version name and id.
         */
        private fun List<SmpFacadeEventConsumer>.filterAppEntries(): List<StoppingListener> =
            mapNotNull { it.takeIf { entry -> entry.type == MediaStateProvider.APP }?.let { app -> StoppingListener(app.packageName, app.versionName, app.id) } }
    }
}
