/*
 * Holds the URL, executor and other collaborators passed in, and offers versionFromUrl to derive a
 * dotted version from a URL's digits.
 */
package version

import android.content.Context
import app.config.DispatchingHandler
import app.core3.PushActionHandler
import app.dispatch3.RefreshRequestMediator
import java.net.URL
import java.util.concurrent.Executor

class ContentSyncClient(
    context: Context,
    val url: URL,
    val repo: PushActionHandler,
    val executor: Executor,
    val refreshRequestMediator: RefreshRequestMediator,
    val monitoring: DispatchingHandler,
    val monitoringHostName: String
) {
    companion object {
        fun versionFromUrl(url: URL): String {
            // Every digit run anywhere in the URL counts, port and host included: runs 3 and 14
            // give 3.14, and a URL with no digits gives -.
            val match = "[0-9]+".toRegex().findAll(url.toString()).map { it.value }.toList()
            var version = ""
            for (m in match) {
                version += ("$m.")
            }
            return if (version.isEmpty()) "-" else version.dropLast(1)
        }
    }
}
