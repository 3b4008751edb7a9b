/*
 * Installs a fake browser into the Robolectric app. It registers a view activity whose intent
 * filter takes http and https links, and a service binding for the Custom Tabs action that hands
 * back a Binder carrying a dynamic proxy of ICustomTabsService. It must be called on the
 * Application before the app opens a link.
 */
package uk.co.quarator.solmevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.support.customtabs.ICustomTabsService;

import java.lang.reflect.Proxy;

/**
 * A browser with a Custom Tabs service, as a device with Chrome has one (Robolectric's host has no
 * browser): it views http and https links, binding to its service connects at once, and the
 * service accepts every call and does nothing.
 */
final class CustomTabsBrowser {

    private CustomTabsBrowser() {
    }

    static void install(Application app) {
        // The binder and the proxy refer to each other: asBinder returns this binder, and
        // attachInterface lets an in-process client get the proxy straight back from it.
        Binder binder = new Binder();
        ICustomTabsService service = (ICustomTabsService) Proxy.newProxyInstance(ICustomTabsService.class.getClassLoader(),
                new Class<?>[] {ICustomTabsService.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "asBinder": return binder;
                        case "hashCode": return System.identityHashCode(proxy);
                        // Identity equality, consistent with the identity hash code above.
                        case "equals": return proxy == args[0];
                        case "toString": return "CustomTabsService";
                        // Every other call succeeds and does nothing: boolean methods return true,
                        // int methods return 0, and all others return null.
                        default: return method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null;
                    }
                });
        binder.attachInterface(service, ICustomTabsService.DESCRIPTOR);
        ComponentName browser = new ComponentName("com.android.chrome", "com.android.chrome.BrowserActivity");
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        // The activity is registered before its filter is added, so the filter has an activity to
        // belong to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("android.support.customtabs.action.CustomTabsService").setPackage("com.android.chrome"),
                new ComponentName("com.android.chrome", "com.android.chrome.CustomTabsService"), binder);
    }
}
