/*
 * Reads the newest auto sign-in record that another package publishes through its content
 * provider, where the authority is that package's name.
 */
package app.autosignin

import android.content.Context
import android.net.Uri
import com.google.gson.Gson
import json.decodeFromJson

internal abstract class AutoSignInReader {

    companion object {
        fun readUserData(context: Context, packageName: String): AutoSignInUserData? {
            val uri = Uri.parse("content://${packageName}/contentProvider")
            context.contentResolver?.query(uri, null, null, null, null)?.use { cursor ->
                // The last row holds the most recent user data.
                if (cursor.moveToLast()) {
                    // The whole record sits as JSON in this one column; a missing column throws.
                    val contentDataJson = cursor.getString(cursor.getColumnIndexOrThrow("refreshToken"))
                    return contentDataJson.decodeFromJson(Gson())
                }
            }
            // Reached when the resolver or cursor is null or the provider has no rows.
            return null
        }
    }
}
