package uk.co.quarator.solmevan;

import android.content.Context;
import android.content.pm.verify.domain.DomainVerificationManager;
import android.provider.Settings;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

/**
 * The app's own Application class as Robolectric starts it (Robolectric picks a class named
 * Test + the manifest's class name up by itself), with what a real device has and Robolectric's
 * host does not: a folder for the app's native libraries (SoLoader reads it), an ANDROID_ID (the
 * token store derives its key from it), the "AndroidKeyStore" provider (the auto sign-in provider's
 * file key is wrapped by a key kept there), a browser with a Custom Tabs service (the custom-tab
 * links bind to it) and the app-link verification service (the sign-in's custom-tab check asks it;
 * here no link of the app is verified, as for an app whose site does not vouch for it). Everything
 * else is SolmevanApplication.
 */
public class TestSolmevanApplication extends SolmevanApplication {

    @Override
    public void onCreate() {
        // Each start is a new process on a device: what the last start (a test's, or the start
        // command's before its restart) left in the process's singletons is not this one's.
        try {
            for (Class<?> type : new Class<?>[]{app.config3.LegacyHelper.class,
                    uk.co.quarator.maf.MAFApplicationEnvironment.class, auth.toolkit.AuthToolkit.class}) {
                java.lang.reflect.Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        loading.LoadingState.setInstance(null);
        app.holder.AppConfig.fileStore = null;
        uk.co.quarator.maf.eventbus.MAFEventBus.instance = null;
        auth.toolkit.AuthToolkit.Companion.getSignedIn().setValue(false);
        File nativeLibraries = new File(getFilesDir().getParentFile(), "lib");
        nativeLibraries.mkdirs();
        getApplicationInfo().nativeLibraryDir = nativeLibraries.getPath();
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0ddba11");
        }
        AndroidKeyStoreHost.install();
        CustomTabsBrowser.install(this);
        super.onCreate();
    }

    @Override
    public Object getSystemService(String name) {
        if (!Context.DOMAIN_VERIFICATION_SERVICE.equals(name)) {
            return super.getSystemService(name);
        }
        try {
            Class<?> service = Class.forName("android.content.pm.verify.domain.IDomainVerificationManager");
            Object noneVerified = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    (proxy, method, args) -> null);
            Constructor<DomainVerificationManager> constructor =
                    DomainVerificationManager.class.getDeclaredConstructor(Context.class, service);
            constructor.setAccessible(true);
            return constructor.newInstance(this, noneVerified);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
