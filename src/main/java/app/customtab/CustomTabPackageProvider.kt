package app.customtab

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

// Supplies the package manager and an Intent for viewing a web page.
class CustomTabPackageProvider(context: Context) {
    val packageManager: PackageManager = context.packageManager
    /**
     * The fixed https address only has to match browsers' intent filters when querying handlers.
     */
    val browseIntent: Intent =
        Intent().setAction(Intent.ACTION_VIEW)
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .setData(Uri.parse("https://www.site.example"))
}
