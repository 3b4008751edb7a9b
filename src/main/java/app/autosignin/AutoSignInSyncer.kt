/*
 * Shares a user's auto sign-in record with other installed packages by writing it into their
 * content providers, and clears the record from this app's own provider. A target is written only
 * when its provider resolves to a package signed with the same certificate as this app.
 */
package app.autosignin

import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import storage.KeyValueStore

class AutoSignInSyncer(
        val context: Context,
        private val storage: KeyValueStore) {

    fun clearContentProvider() {
        val uri = Uri.parse("content://${context.packageName}/contentProvider")
        try {
            context.contentResolver.delete(uri, null, null)
        } catch (e: Exception){
            Log.d("AUTO_SIGN_IN", e.message.toString())
        }
    }

    fun propagateUserData(userDataJson: String, packageList: List<String>, userPseudonym: String) {
        // This app's own package is skipped. For each remaining one, failures are logged and the
        // loop moves on, so one bad target does not stop the rest.
        packageList.filter { packageName ->
            packageName != context.packageName
        }.forEach {
            if (!isSignedLikeThisApp(it)) {
                return@forEach
            }
            val uri = Uri.parse("content://${it}/contentProvider/${userPseudonym}")
            val contentValues = ContentValues().apply {
                put("refreshToken", userDataJson)
            }
            try {
                context.contentResolver.update(uri, contentValues, null, null)
            } catch (e: Exception){
                Log.d("AUTO_SIGN_IN", e.message.toString())
            }
        }
    }

    private fun isSignedLikeThisApp(authority: String): Boolean {
        val packageManager = context.packageManager
        // An authority with no installed provider yields false.
        val providerPackage = packageManager.resolveContentProvider(authority, 0)?.packageName ?: return false
        return packageManager.checkSignatures(context.packageName, providerPackage) == PackageManager.SIGNATURE_MATCH
    }

}
