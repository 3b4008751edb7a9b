/*
 * Base fragment for pages. It keeps the page id, type, service id, stats labels and an extra
 * bundle in the fragment's arguments, so they are restored when the fragment manager recreates the
 * fragment. Each setter merges its value into any existing arguments before calling setArguments,
 * and the getters read the values back. After the view is created, it asks the application
 * environment for this page's configurator and applies it. A static DEBUG switch makes transitions
 * instant.
 */
package uk.co.quarator.maf.pages;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import uk.co.quarator.maf.MAFApplicationEnvironment;

public abstract class PageFragment extends Fragment {
    private static final String pageStatsLabelsKey = "pageStatsLabels";

    public static boolean DEBUG = false;

    /**
     * Reuses the current arguments when there are any, so earlier keys survive.
     * Fragment.setArguments throws once the fragment's state has been saved, so the setters must
     * run before that point.
     */
    private void saveArgumentBundle(String key, String value) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString(key, value);
        setArguments(bundle);
    }

    public Bundle getBundle() {
        // Unlike getPageId, this getter and the others below assume arguments were set, and they
        // throw NullPointerException otherwise.
        return getArguments().getBundle("bundle");
    }

    public String getPageId() {
        final Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        } else {
            return bundle.getString("pageId");
        }
    }

    public HashMap<String, String> getPageStatsLabels() {
        // Unchecked cast of the value stored by setPageStatsLabels; returns null when the key is
        // absent.
        return (HashMap<String, String>) getArguments().getSerializable(pageStatsLabelsKey);
    }

    public String getPageType() {
        return getArguments().getString("pageType");
    }

    public String getServiceId() {
        return getArguments().getString("serviceId");
    }

    @Override
    public Animation onCreateAnimation(final int transit, final boolean enter, final int nextAnim) {
        if (DEBUG) {
            // A zero-length fade from full to full opacity shows the page with no visible
            // transition.
            final AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
            alphaAnimation.setDuration(0);
            return alphaAnimation;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MAFApplicationEnvironment.getInstance().pageConfiguratorForPage(this).configure(this);
    }

    public void setBundle(Bundle bundle) {
        Bundle argumentsBundle = getArguments();
        argumentsBundle = (argumentsBundle != null) ? argumentsBundle : new Bundle();
        argumentsBundle.putBundle("bundle", bundle);
        setArguments(argumentsBundle);
    }

    public void setPageId(String id) {
        saveArgumentBundle("pageId", id);
    }

    public void setPageStatsLabels(HashMap<String, String> statsLabels) {
        Bundle bundle = getArguments();

        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putSerializable(pageStatsLabelsKey, statsLabels);
        setArguments(bundle);
    }

    public void setPageType(String pageType) {
        saveArgumentBundle("pageType", pageType);
    }

    public void setServiceId(String serviceId) {
        saveArgumentBundle("serviceId", serviceId);
    }
}
