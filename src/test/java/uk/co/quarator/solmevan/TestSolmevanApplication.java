package uk.co.quarator.solmevan;

import android.provider.Settings;
import java.io.File;

/**
 * The app's own Application class as Robolectric starts it (Robolectric picks a class named
 * Test + the manifest's class name up by itself), with what a real device has and Robolectric's
 * host does not: a folder for the app's native libraries (SoLoader reads it), an ANDROID_ID (the
 * token store derives its key from it) and a browser with a Custom Tabs service (the custom-tab
 * links bind to it). Everything else is SolmevanApplication.
 */
public class TestSolmevanApplication extends SolmevanApplication {

    @Override
    public void onCreate() {
        File nativeLibraries = new File(getFilesDir().getParentFile(), "lib");
        nativeLibraries.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibraries.getPath();
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        }
        CustomTabsBrowser.install(this);
        super.onCreate();
    }
}
