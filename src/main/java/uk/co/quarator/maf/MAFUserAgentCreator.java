/*
 * Builds the HTTP user agent from the app's label and version name, with the device model and
 * Android release as a comment.
 */
package uk.co.quarator.maf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import uk.co.quarator.httpclient.useragent.UserAgent;

class MAFUserAgentCreator {
    public MAFUserAgentCreator() {
    }

    public UserAgent create(Context context) {
        UserAgent userAgent = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Spaces are removed from the label, so "My App" becomes "MyApp".
            String name = context.getString(packageInfo.applicationInfo.labelRes).replace(" ", "");
            String deviceVersion = Build.MODEL + "; Android " + Build.VERSION.RELEASE;
            String version =  packageInfo.versionName;
            userAgent = new UserAgent(name, version);
            userAgent = userAgent.withComment(deviceVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return userAgent;
    }
}
